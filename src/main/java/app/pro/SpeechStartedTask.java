package app.pro;

/**
 * Reports changes in the in-speech flag, but only the end of speech reaches a listener callback.
 */
public final class SpeechStartedTask extends ListenerDispatchTask {
    public final boolean speechStarted;

    public SpeechStartedTask(SpeechRecognizer recognizer, boolean speaking) {
        super(recognizer);
        this.speechStarted = speaking;
    }

    @Override
    public final void dispatch(edu.cmu.pocketsphinx.RecognitionListener listener) {
        if (speechStarted) {
            listener.getClass();
        } else {
            listener.onEndOfSpeech();
        }
    }
}
