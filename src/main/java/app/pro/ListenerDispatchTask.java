package app.pro;

/**
 * The base for events posted to the main handler: run() calls dispatch once for each listener
 * registered at that moment.
 */
public abstract class ListenerDispatchTask implements Runnable {
    public final SpeechRecognizer recognizer;

    /**
     * Subclasses choose which listener callback to call and with what data.
     */
    public abstract void dispatch(sphinx.RecognitionListener listener);

    public ListenerDispatchTask(SpeechRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public final void run() {
        // Iterate over a copy so listeners may change the set while being notified
        sphinx.RecognitionListener[] localCopy = (sphinx.RecognitionListener[]) recognizer.listeners.toArray(new sphinx.RecognitionListener[0]);

        for (sphinx.RecognitionListener listener : localCopy) {
            dispatch(listener);
        }
    }
}
