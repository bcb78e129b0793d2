/*
 * Click listener for the game practice screen whose fixed mode picks one action: advance the
 * question, replay the sound while counting presses, toggle answer-option visibility, or launch a
 * purchase for any other mode.
 */
package app.practice.ui;

import android.view.View;

import com.elvetra.libs.practice.GamePracticeActivity;

import ads.AppUtils;

public final class PracticeClickListener implements View.OnClickListener {
    public final int mode;
    public final GamePracticeActivity activity;

    public PracticeClickListener(GamePracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                GamePracticeActivity.nextQuestion(activity);
                break;
            case 1:
                // displayState counts replays, so the detail view appears from the second press on
                // (0 to 1, then 1 to 2), and nothing here ever hides it again.
                activity.displayState = activity.displayState + 1;
                GamePracticeActivity.playCurrentSound(activity);
                if (activity.displayState >= 2) {
                    activity.detailView.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case 2:
                // The sound icon image is switched to match the new showOptions value before
                // setChoicesVisible is called.
                activity.showOptions = !activity.showOptions;
                if (activity.showOptions) {
                    activity.soundIcon.setImageResource(2131230965);
                } else {
                    activity.soundIcon.setImageResource(2131230964);
                }
                activity.setChoicesVisible();
                break;
            default:
                AppUtils.launchPurchaseAction(activity);
                break;
        }
    }
}
