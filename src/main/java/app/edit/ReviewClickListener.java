/*
 * Handles three buttons on the review screen, chosen by type. Type 0 closes the screen, and type 1
 * switches timed auto-advance on or off. Any other type opens the review settings. The
 * isNoisyReceiverRegistered flag and a delayed message 0 on messageHandler work together as the
 * on/off state.
 */
package app.edit;

import android.content.Intent;
import android.view.View;

import com.facebook.login.v_2;
import com.elvetra.libs.ReviewActivityApp;
import com.elvetra.libs.SettingReviewActivity;

public final class ReviewClickListener implements View.OnClickListener {
    public final int type;
    public final ReviewActivityApp activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                activity.finish();
                return;
            case 1:
                // When on, clicking changes the image, clears the flag and drops any pending
                // message 0, which stops the timer.
                if (activity.isNoisyReceiverRegistered) {
                    activity.swipeHintImage.setImageResource(2131231035);
                    activity.isNoisyReceiverRegistered = false;
                    activity.messageHandler.removeMessages(0);
                    return;
                }
                activity.swipeHintImage.setImageResource(2131231033);
                activity.isNoisyReceiverRegistered = true;
                // The delay is (setting + 2) seconds. For example, a stored time-move of 1 gives 3
                // × 1000 = 3000 ms.
                activity.messageHandler.sendEmptyMessageDelayed(0, (v_2.getReviewTimeMove(activity) + 2) * 1000L);
                return;
            default:
                activity.startActivity(new Intent(activity, SettingReviewActivity.class));
                return;
        }
    }

    public ReviewClickListener(ReviewActivityApp activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
