package app.edit;

import android.content.Intent;
import android.view.View;

import com.facebook.login.v_2;
import com.elvetra.libs.ReviewActivityApp;
import com.elvetra.libs.SettingReviewActivity;

public final class ReviewClickListener implements View.OnClickListener {
    public final int type;
    public final ReviewActivityApp activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        ReviewActivityApp reviewActivityApp = this.activity;
        switch (i) {
            case 0:
                reviewActivityApp.finish();
                return;
            case 1:
                // Toggles isNoisyReceiverRegistered. Turning it off cancels the queued advance;
                // turning it on queues the first one.
                if (reviewActivityApp.isNoisyReceiverRegistered) {
                    reviewActivityApp.swipeHintImage.setImageResource(2131231035);
                    reviewActivityApp.isNoisyReceiverRegistered = false;
                    reviewActivityApp.messageHandler.removeMessages(0);
                    return;
                }
                reviewActivityApp.swipeHintImage.setImageResource(2131231033);
                reviewActivityApp.isNoisyReceiverRegistered = true;
                // Same (E + 2) second delay as ReviewMessageCallback, computed in long
                // milliseconds.
                reviewActivityApp.messageHandler.sendEmptyMessageDelayed(0, (v_2.getReviewTimeMove(reviewActivityApp) + 2) * 1000L);
                return;
            default:
                reviewActivityApp.startActivity(new Intent(reviewActivityApp, SettingReviewActivity.class));
                return;
        }
    }

    public ReviewClickListener(ReviewActivityApp reviewActivityApp, int i) {
        this.type = i;
        this.activity = reviewActivityApp;
    }
}
