/*
 * Runnable that performs one deferred action on a GamePracticeActivity, chosen by the mode fixed
 * at construction: advance to the next question, fade in the hint view over 200 ms, replay the
 * current sound, or re-enable the four answer buttons.
 */
package app.practice.ui;

import com.elvetra.libs.practice.GamePracticeActivity;

import ads.AppUtils;

public final class ActivityUiTask implements Runnable {
    public final GamePracticeActivity activity;
    public final int mode;

    public ActivityUiTask(GamePracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Modes 1 and 3 touch views only while the activity is not finishing, while modes 0, 2 and
        // any unknown mode call the static helpers without that check, and an unknown mode also
        // advances the question.
        switch (mode) {
            case 0:
                GamePracticeActivity.nextQuestion(activity);
                break;
            case 1:
                if (!activity.isFinishing()) {
                    AppUtils.fadeIn(activity.hintView, 1.0f, 200);
                }
                break;
            case 2:
                GamePracticeActivity.playCurrentSound(activity);
                break;
            case 3:
                if (!activity.isFinishing()) {
                    activity.choiceButton1.setEnabled(true);
                    activity.choiceButton2.setEnabled(true);
                    activity.choiceButton3.setEnabled(true);
                    activity.choiceButton4.setEnabled(true);
                }
                break;
            default:
                GamePracticeActivity.nextQuestion(activity);
                break;
        }
    }
}
