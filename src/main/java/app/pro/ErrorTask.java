/*
 * Main-thread task that hands one stored exception to every listener's onError; RecognitionThread
 * posts it when recording or decoding cannot start.
 */
package app.pro;

import java.io.IOException;

public final class ErrorTask extends ListenerDispatchTask {
    public final Exception error;

    public ErrorTask(SpeechRecognizer recognizer, IOException exception) {
        super(recognizer);
        this.error = exception;
    }

    @Override
    public final void dispatch(edu.cmu.pocketsphinx.RecognitionListener listener) {
        listener.onError(error);
    }
}
