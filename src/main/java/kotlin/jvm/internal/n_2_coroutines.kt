/*
 * Helpers around coroutine continuations. a builds a g_2 from a context, and d cancels the job
 * behind a p_2 with a CancellationException that carries a DatabaseException. e and f turn a
 * suspend block into a continuation that has not started; resuming it with Unit runs the block
 * once. i asks a ContinuationImpl for its intercepted form, which only the non-restricted wrappers
 * from e and f can give.
 */
package kotlin.jvm.internal

import com.google.firebase.database.DatabaseException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlinx.coroutines.channels.p_2
import kotlinx.coroutines.d0_2
import kotlinx.coroutines.f0_2
import kotlinx.coroutines.internal.g_2
import kotlinx.coroutines.w_2

/**
 * A context that already holds a w_2.d element is kept as is. Otherwise f0_2(null) is added, so
 * the g_2 always gets one.
 */
fun a(context: CoroutineContext): g_2 =
    g_2(
        if (context[w_2.d] != null) context else context + f0_2(
            null
        )
    )

/**
 * The cause stays reachable from the CancellationException. The channel must be a
 * kotlinx.coroutines.a, or the cast throws ClassCastException.
 */
fun d(channel:p_2, message:String, cause:DatabaseException){
    // initCause can be called only once on a throwable; this one is new and has no cause yet, so
    // the DatabaseException can be attached.
    val exception= CancellationException(message)
    exception.initCause(cause)
    val receiver=channel as kotlinx.coroutines.a
    // The element under w_2.d is read from the receiver's f; an element that is present but is not
    // a d0_2 throws ClassCastException at this cast.
    val job = receiver.f.get(w_2.d) as d0_2?
    if (job == null) {
        // With no element there is nothing to cancel, and the failure names the channel.
        throw IllegalStateException(
            ("Scope cannot be cancelled because it does not have a job: $channel").toString()
        )
    }
    job.b(exception)
}

@Suppress("UNCHECKED_CAST")
fun <T> (suspend () -> T).e(completion: Continuation<T>): Continuation<Unit> {
    // Lambdas that are already BaseContinuationImpl build their own continuation. Any other block
    // is wrapped in a one-shot state machine: label 0 runs the block, label 1 returns the value it
    // resumes with, and any later resume throws.
    if (this is BaseContinuationImpl) return create(completion)
    val block = this
    val context = completion.context
    // the block runs once; its result is passed on when it resumes this continuation
    return (if (context === EmptyCoroutineContext)
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            // label starts at 0 in every new wrapper, so each call of e returns a fresh one-shot
            // continuation.
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
                0 -> {
                    // label moves on before the block runs, so when the block later resumes this
                    // continuation, the next call lands on branch 1 instead of running the block
                    // again.
                    label = 1
                    // A failed result passed in is rethrown here, before the block runs.
                    result.getOrThrow()
                    (block as Function1<Continuation<Any?>, Any?>).invoke(this)
                }
                // Branch 1 hands on the value the block resumed with. If the block returns a value
                // instead of suspending, this branch is never reached and that value completes the
                // coroutine directly.
                1 -> {
                    label = 2
                    // A failure passed in with the resume is thrown here, so the completion
                    // receives it as the coroutine's failure.
                    result.getOrThrow()
                }
                else -> throw IllegalStateException("Coroutine has already completed")
            }
        }
    else
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            /**
             * The same labels as the restricted branch; only the base class differs, and this
             * object can also be intercepted by i.
             */
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
                0 -> {
                    label = 1
                    result.getOrThrow()
                    (block as Function1<Continuation<Any?>, Any?>).invoke(this)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> throw IllegalStateException("Coroutine has already completed")
            }
        }) as Continuation<Unit>
}

@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).f(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    // This is the same wrapping as `e`, with the receiver passed as the block's first argument.
    if (this is BaseContinuationImpl) return create(receiver, completion)
    val block = this
    val context = completion.context
    // the block runs once; its result is passed on when it resumes this continuation
    return (if (context === EmptyCoroutineContext)
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
                0 -> {
                    // The block is invoked with the receiver first and then this continuation, the
                    // argument order of a suspend lambda with a receiver.
                    label = 1
                    result.getOrThrow()
                    (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> throw IllegalStateException("Coroutine has already completed")
            }
        }
    else
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
                0 -> {
                    label = 1
                    result.getOrThrow()
                    (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    result.getOrThrow()
                }
                else -> throw IllegalStateException("Coroutine has already completed")
            }
        }) as Continuation<Unit>
}

@Suppress("UNCHECKED_CAST")
fun <T> Continuation<T>.i():Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() as Continuation<T>?) ?: this
