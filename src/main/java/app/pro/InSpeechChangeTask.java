/*
 * Carries one in-speech flag to a pocketsphinx RecognitionListener through the
 * ListenerDispatchTask base, which is built with the SpeechRecognizer.
 */
package app.pro;

/**
 * Reports changes in the in-speech flag, but only the end of speech reaches a listener callback.
 */
public final class InSpeechChangeTask extends ListenerDispatchTask {
    public final boolean inSpeech;

    public InSpeechChangeTask(SpeechRecognizer recognizer, boolean inSpeech) {
        super(recognizer);
        this.inSpeech = inSpeech;
    }

    @Override
    public final void dispatch(edu.cmu.pocketsphinx.RecognitionListener listener) {
        if (inSpeech) {
            listener.getClass();
        } else {
            listener.onEndOfSpeech();
        }
    }
}
