/*
 * Runs the deferred steps of ListeningPracticeActivity; the mode given at construction picks the
 * step, so the activity posts a new instance for each step. Every step reads its state from the
 * activity when it runs, not when it was posted, so a step posted earlier acts on whatever item
 * and sounds are current at that moment. Modes 2 and 3 share one branch and differ only in which
 * MediaPlayer they fetch.
 */
package app.practice.ui;

import android.media.MediaPlayer;

import com.facebook.login.v_2;
import com.elvetra.libs.practice.ListeningPracticeActivity;

/**
 * Delayed steps of ListeningPracticeActivity.
 *
 * Mode semantics:
 *   0     = speak the word that was just built correctly
 *   1     = next round: the following word, or the results after the last one
 *   2     = wrong-answer sound
 *   3     = correct-answer sound
 *   other = the word image failed to load: show the offline placeholder instead
 */
public final class ListeningTask implements Runnable {
    public final ListeningPracticeActivity activity;
    public final int mode;

    public ListeningTask(ListeningPracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ListeningPracticeActivity activity = this.activity;
        // Nothing runs once the activity is finishing.
        if (activity.isFinishing()) return;
        switch (mode) {
            case 0:
                ListeningPracticeActivity.playCurrentWord(activity);
                break;
            case 1:
                // The round has started, so onResume no longer needs to post it again.
                activity.setRetryPending(false);
                activity.showQuestion(1);
                break;
            case 2:
            case 3: {
                // Mode 2 takes the click sound and mode 3 the success sound; either getter may
                // return null, and the check below then skips playback.
                MediaPlayer player = mode == 2 ? activity.getClickSound() : activity.getSuccessSound();
                // A playback failure is swallowed, as for the drag sound.
                try {
                    if (player != null) {
                        player.start();
                    }
                } catch (Exception e) {
                }
                break;
            }
            default:
                // Loads a drawable id, so a failure of this load is not reported back here again.
                v_2.loadImage(activity, 2131231097, activity.getImageView(), activity);
                break;
        }
    }
}
