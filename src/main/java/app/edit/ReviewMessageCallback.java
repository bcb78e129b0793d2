/*
 * Handles review-screen messages, using one Handler.Callback whose behaviour depends on type. Type
 * 0 finishes the activity. Type 1 clicks swipeHintImage while auto-advance is on and the screen is
 * open. The default type performs one auto-advance step and then schedules the next message 0.
 * Every branch returns false, so the Handler's own handleMessage still runs after the callback.
 */
package app.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.login.v_2;
import com.elvetra.libs.ReviewActivityApp;

public final class ReviewMessageCallback implements Handler.Callback {
    public final int type;
    public final ReviewActivityApp activity;

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                activity.finish();
                return false;
            case 1:
                if (!activity.isFinishing() && activity.isNoisyReceiverRegistered) {
                    activity.swipeHintImage.performClick();
                }
                return false;
            default:
                // Removing pending message 0 first keeps at most one step queued, even if this
                // message arrived early.
                activity.messageHandler.removeMessages(0);
                if (activity.isNoisyReceiverRegistered) {
                    int currentItem = activity.viewPager.getCurrentItem();
                    // The last page wraps to the first. With 5 words on index 4, currentItem
                    // becomes -1 and the pager moves to 0.
                    if (currentItem == activity.adapter.words.size() - 1) {
                        currentItem = -1;
                    }
                    activity.viewPager.setCurrentItem(currentItem + 1);
                    // This uses the same (setting + 2) × 1000 ms interval as when the timer
                    // starts. For example, setting 2 gives 4000 ms.
                    int timeMove = (v_2.getReviewTimeMove(activity) + 2) * 1000;
                    // After a wrap with auto-repeat off, it clicks swipeHintImage instead of
                    // rescheduling. No new message 0 is queued from here.
                    if (currentItem == -1 && !activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingAutoRepeat", false) && activity.isNoisyReceiverRegistered) {
                        activity.swipeHintImage.performClick();
                    } else {
                        activity.messageHandler.sendEmptyMessageDelayed(0, timeMove);
                    }
                }
                return false;
        }
    }

    public ReviewMessageCallback(ReviewActivityApp activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
