/*
 * Small helpers: appending one element to a StringBuilder, a half-open range error message,
 * level-gated Android logging under one fixed tag, and a set builder that uses shared empty and
 * singleton sets for zero or one item and an ordered set otherwise.
 */
package kotlin.jvm.internal

import android.util.Log
import java.io.IOException
import java.util.Collections

object n_2 {

@Throws(IOException::class)
fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
    when {
        transform != null -> builder.append(transform(element))
        // A null element goes through the CharSequence? overload, which appends "null".
        element == null || element is CharSequence -> builder.append(element as CharSequence?)
        // A Char gets its own branch so it is appended as a character rather than through
        // toString.
        element is Char -> builder.append(element)
        else -> builder.append(element.toString())
    }
}

fun boundsErrorMessage(from: Number, until: Number): String {
    // The range is half-open, so boundsErrorMessage(1, 1) gives "Random range is empty: [1, 1)."
    return "Random range is empty: [" + from + ", " + until + ")."
}

fun logVerbose(message: String?) {
    if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
        // When this level is enabled, a null message throws at !!.
        Log.v("InstallReferrerClient", message!!)
    }
}

fun logWarn(message: String?) {
    if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
        Log.w("InstallReferrerClient", message!!)
    }
}

// mapCapacity is internal to the standard library.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun <T> setOf(
    vararg os: T
): Set<T> {
    return os.size.let {
        when (it) {
            0 -> emptySet()
            1 -> Collections.singleton(os[0])
            else -> {
                // Insertion order is kept and duplicates collapse, so setOf(1, 2, 1) gives [1, 2].
                val set = LinkedHashSet<T>(mapCapacity(os.size))
                os.toCollection(set)
                set
            }
        }
    }
}
}
