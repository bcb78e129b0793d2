/*
 * Handler callback that, in mode 0, replays the current sound when a message names the current
 * word, and in any other mode closes the activity.
 */
package app.practice.ui;

import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.practice.GamePracticeActivity;

/**
 * Handler callback for GamePracticeActivity.
 *
 * Mode semantics:
 *   0     = message carries a word string; when it matches the current word, play its sound.
 *   other = finish the activity.
 */

public final class WordMessageCallback implements Handler.Callback {
    public final GamePracticeActivity activity;
    public final int mode;

    public WordMessageCallback(GamePracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (mode) {
            case 0:
                // All three checks must hold: the activity is not finishing, its mode equals 1210,
                // and it has a current practice item. Messages with a null obj are then ignored.
                if (!activity.isFinishing() && activity.mode == 1210
                        && activity.currentPractice != null) {
                    if (message.obj != null) {
                        String word = (String) message.obj;
                        // The string may match either the displayed word or the sound word of the
                        // current practice item.
                        if (word.equals(activity.currentPractice.getWord())
                                || word.equals(activity.currentPractice.getSoundWord())) {
                            GamePracticeActivity.playCurrentSound(activity);
                        }
                    }
                }
                break;
            default:
                activity.finish();
                break;
        }
        // Returning false leaves the message unhandled, so the Handler's own handleMessage still
        // runs after this callback.
        return false;
    }
}
