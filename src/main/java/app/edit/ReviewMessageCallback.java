package app.edit;

import android.os.Handler;
import android.os.Message;

import com.facebook.login.v_2;
import com.elvetra.libs.ReviewActivityApp;

public final class ReviewMessageCallback implements Handler.Callback {
    public final int type;
    public final ReviewActivityApp activity;

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = this.type;
        ReviewActivityApp reviewActivityApp = this.activity;
        switch (i) {
            // Type 0 finishes the activity. Every branch returns false, so the Handler's own
            // handleMessage still runs.
            case 0:
                reviewActivityApp.finish();
                return false;
            case 1:
                // The click happens only while the screen is alive and isNoisyReceiverRegistered
                // is true.
                if (!reviewActivityApp.isFinishing() && reviewActivityApp.isNoisyReceiverRegistered) {
                    reviewActivityApp.swipeHintImage.performClick();
                }
                return false;
            default:
                // Any queued advance is dropped first, so at most one message 0 is pending.
                reviewActivityApp.messageHandler.removeMessages(0);
                if (reviewActivityApp.isNoisyReceiverRegistered) {
                    int currentItem = reviewActivityApp.viewPager.getCurrentItem();
                    // Wraps from the last page to the first: -1 marks the wrap, and +1 gives page
                    // 0. With 5 items, page 4 goes to page 0.
                    if (currentItem == reviewActivityApp.adapter.words.size() - 1) {
                        currentItem = -1;
                    }
                    reviewActivityApp.viewPager.setCurrentItem(currentItem + 1);
                    // The delay is (E + 2) seconds; E = 1 gives 3000 ms.
                    int timeMove = (v_2.getReviewTimeMove(reviewActivityApp) + 2) * 1000;
                    // On a wrap with ReviewSettingAutoRepeat off (default false), swipeHintImage
                    // is clicked instead of queuing the next advance.
                    if (currentItem == -1 && !reviewActivityApp.getSharedPreferences("MY_REF", 0).getBoolean("ReviewSettingAutoRepeat", false) && reviewActivityApp.isNoisyReceiverRegistered) {
                        reviewActivityApp.swipeHintImage.performClick();
                    } else {
                        reviewActivityApp.messageHandler.sendEmptyMessageDelayed(0, timeMove);
                    }
                }
                return false;
        }
    }

    public ReviewMessageCallback(ReviewActivityApp reviewActivityApp, int i) {
        this.type = i;
        this.activity = reviewActivityApp;
    }
}
