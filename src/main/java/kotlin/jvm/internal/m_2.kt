/*
 * Copies a collection's elements into an object array in the manner of Collection.toArray. Both
 * overloads size the array from collection.size but let the iterator decide the count: fewer
 * elements trim the result and extra elements grow it by about half each time. The second overload
 * fills the caller's array when it is large enough and null-marks the slot after the last element.
 */
@file:JvmName("m_2")

package kotlin.jvm.internal

@JvmField
val EMPTY: Array<Any?> = emptyArray()

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // An empty collection always gets the shared empty array EMPTY, so no new array is allocated.
    if (size == 0) return EMPTY
    val it = collection.iterator()
    // The size can be nonzero while the iterator is already exhausted, and that case also returns
    // EMPTY.
    if (!it.hasNext()) return EMPTY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // The array grows by about 1.5x: with i = 4, (4 * 3 + 1) ushr 1 = 6.
            val newSize = (i * 3 + 1).ushr(1)
            // A computed size that is not above i means the arithmetic overflowed, so capacity is
            // capped at Integer.MAX_VALUE - 2.
            val capacity = if (newSize <= i) {
                if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                Integer.MAX_VALUE - 2
            } else newSize
            result = result.copyOf(capacity)
        } else if (!it.hasNext()) {
            // The iterator ended before the array filled, so the copy keeps only the i elements
            // actually read.
            return result.copyOf(i)
        }
    }
}

fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var array = array
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null // null-terminate as per toArray contract
        }
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty())
            array[0] = null // null-terminate as per toArray contract
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) {
                array = result
                return array
            }
            val newSize = (i * 3 + 1).ushr(1)
            val capacity = if (newSize <= i) {
                // overflow
                if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                Integer.MAX_VALUE - 2
            } else newSize
            @Suppress("UNCHECKED_CAST")
            result = result.copyOf(capacity) as Array<Any?>
        } else if (!it.hasNext()) {
            if (result === array) {
                // the supplied array had room left: mark the end with null
                array[i] = null
                return array
            } else {
                @Suppress("UNCHECKED_CAST")
                return result.copyOf(i) as Array<Any?>  // trim the grown copy to the element count
            }
        }
    }
}
