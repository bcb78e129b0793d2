/*
 * Completes SpeechHelper's set-up on a separate thread: it applies helper.locale to the engine and
 * then marks the helper ready.
 */
package app.util;

import android.speech.tts.TextToSpeech;

import ads.SpeechHelper;

/**
 * A job of the app's speech helper; id selects the body, run for its owner. Id 2 is SpeechHelper's
 * engine set-up, started on its own thread from onInit.
 */
public final class SpeechSetupRunnable implements Runnable {
    public final Object owner;
    public final int id;

    public SpeechSetupRunnable(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 2: {
                SpeechHelper helper = (SpeechHelper) this.owner;
                // shutdown may have cleared tts before this thread runs.
                TextToSpeech tts = helper.tts;
                if (tts == null) return;
                // The voice speaks the locale chosen in startEngine; speak() is dropped until
                // ready is set.
                tts.setLanguage(helper.locale);
                // ready is set only after setLanguage returns, so anything that checks ready sees
                // the language already applied. A null tts returns before either step.
                helper.ready = true;
                break;
            }
            default:
                break;
        }
    }
}
