/*
 * Main-thread task that calls onTimeout on each listener; RecognitionThread posts it when its
 * silence budget runs out.
 */
package app.pro;

public final class EndOfUtteranceTask extends ListenerDispatchTask {
    @Override
    public final void dispatch(edu.cmu.pocketsphinx.RecognitionListener listener) {
        listener.onTimeout();
    }

    public EndOfUtteranceTask(SpeechRecognizer recognizer) {
        super(recognizer);
    }
}
