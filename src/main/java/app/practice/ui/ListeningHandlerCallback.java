/*
 * A Handler callback that ListeningPracticeActivity uses both for sound-ready messages and for
 * closing the screen. In mode 0 the word in the message is compared with the current practice
 * item's display word and its sound word. Because of that check, a message for an item that is no
 * longer current plays nothing. Any other mode finishes the activity without looking at the
 * message.
 */
package app.practice.ui;

import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.ListeningPracticeActivity;

/**
 * Handler callback for ListeningPracticeActivity.
 *
 * Mode semantics:
 *   0     = message carries a word string (its sound is loaded); when it matches the current word,
 *           play it.
 *   other = finish the activity.
 */
public final class ListeningHandlerCallback implements Handler.Callback {
    public final ListeningPracticeActivity activity;
    public final int mode;

    public ListeningHandlerCallback(ListeningPracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (mode) {
            case 0: {
                WordEntryPractice current = activity.getCurrentPractice();
                // A finishing activity, a missing current item or a null obj each skip playback
                // without any report.
                if (!activity.isFinishing() && current != null && message.obj != null) {
                    // message.obj must be a String.
                    String word = (String) message.obj;
                    if (word.equals(current.getWord()) || word.equals(current.getSoundWord())) {
                        ListeningPracticeActivity.playCurrentWord(activity);
                    }
                }
                break;
            }
            default:
                activity.finish();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
