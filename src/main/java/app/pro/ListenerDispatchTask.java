/*
 * Base for the tasks posted to SpeechRecognizer.mainHandler. Subclasses keep the payload and
 * implement dispatch, and run passes each registered listener to dispatch in turn on the main
 * thread.
 */
package app.pro;

public abstract class ListenerDispatchTask implements Runnable {
    public final SpeechRecognizer recognizer;

    public abstract void dispatch(edu.cmu.pocketsphinx.RecognitionListener listener);

    public ListenerDispatchTask(SpeechRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public final void run() {
        // Iterate over a copy so listeners may change the set while being notified
        edu.cmu.pocketsphinx.RecognitionListener[] localCopy = (edu.cmu.pocketsphinx.RecognitionListener[]) recognizer.listeners.toArray(new edu.cmu.pocketsphinx.RecognitionListener[0]);

        for (edu.cmu.pocketsphinx.RecognitionListener listener : localCopy) {
            dispatch(listener);
        }
    }
}
