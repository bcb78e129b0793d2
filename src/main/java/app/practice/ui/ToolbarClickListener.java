/*
 * Click listener for the game practice toolbar and panels, where modes 0 to 2 all navigate back.
 * Every other mode fades out a panel, fades the question panel in and rebuilds the question queue.
 */
package app.practice.ui;

import android.view.View;

import com.elvetra.libs.practice.GamePracticeActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    public final GamePracticeActivity activity;
    public final int mode;

    public ToolbarClickListener(GamePracticeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.onBackPressed();
                break;
            }
            case 1: {
                activity.onBackPressed();
                break;
            }
            case 2: {
                activity.onBackPressed();
                break;
            }
            // Mode 3 fades out a view looked up by resource id instead of resultPanel. Modes 3 and
            // 4 call buildQueue(false), while mode 5 and any unknown mode call buildQueue(true).
            case 3: {
                GamePracticeActivity.fadeOut(activity.findViewById(2131296677));
                GamePracticeActivity.fadeIn(activity.questionPanel);
                activity.buildQueue(false);
                break;
            }
            case 4: {
                GamePracticeActivity.fadeOut(activity.resultPanel);
                GamePracticeActivity.fadeIn(activity.questionPanel);
                activity.buildQueue(false);
                break;
            }
            default: {
                GamePracticeActivity.fadeOut(activity.resultPanel);
                GamePracticeActivity.fadeIn(activity.questionPanel);
                activity.buildQueue(true);
                break;
            }
        }
    }
}
