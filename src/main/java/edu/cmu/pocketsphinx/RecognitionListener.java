/*
 * Partial and final results arrive as Hypothesis proxies and errors as the exception itself; a
 * timeout has a call of its own.
 */
package edu.cmu.pocketsphinx;

/**
 * Events of app.pro.SpeechRecognizer, delivered on the main thread to each listener in its set.
 */
public interface RecognitionListener {
    void onEndOfSpeech();

    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);

    void onError(Exception e);

    void onTimeout();
}
