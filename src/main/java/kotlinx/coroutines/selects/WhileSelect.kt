package kotlinx.coroutines.selects

import kotlin.coroutines.coroutineContext

/**
 * Each pass applies builder to a new e_2 from the current context, calls g, and repeats while the
 * result is true.
 */
internal suspend inline fun whileSelect(crossinline builder: SelectBuilder<Boolean>.() -> Unit): Unit { do { val result = e_2<Boolean>(coroutineContext).apply(builder).g() } while (result) }
