// Stand-in for Play services' Task: an already finished call holding its result or its exception.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        if (exception != null) {
            // Other failures throw a plain RuntimeException, not the library's
            // RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }
}
