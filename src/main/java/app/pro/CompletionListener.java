/*
 * Callback interface with a single no-argument onComplete method.
 */
package app.pro;

public interface CompletionListener {
    public abstract void onComplete();
}
