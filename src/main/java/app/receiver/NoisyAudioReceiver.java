/*
 * One BroadcastReceiver class shared by two screens and bound at construction to an Activity and a
 * mode. The mode decides which concrete class the stored Activity is cast to, so the two must
 * match: mode 3 needs a ReviewActivityApp and every other mode a VideoPlayActivity, or the cast
 * fails on the first broadcast. The received intent is never inspected, so any broadcast the
 * receiver is registered for triggers the action.
 */
package app.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvetra.libs.ReviewActivityApp;
import com.elvetra.libs.video.VideoPlayActivity;

/**
 * Registered for AUDIO_BECOMING_NOISY: when the headphones are unplugged, mode 3 stops the
 * flash-card auto play of ReviewActivityApp and any other mode pauses the video of
 * VideoPlayActivity.
 */
public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final Activity activity;
    public final int mode;

    public NoisyAudioReceiver(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 3: {
                ReviewActivityApp reviewActivityApp = (ReviewActivityApp) activity;
                // The swipe hint click is the auto play toggle; it is clicked only to turn auto
                // play off.
                if (reviewActivityApp.isNoisyReceiverRegistered) {
                    reviewActivityApp.swipeHintImage.performClick();
                }
                return;
            }
            default: {
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) activity;
                // The receiver is registered before the entry check, so the video view may never
                // have been set.
                if (videoPlayActivity.videoView != null) {
                    videoPlayActivity.videoView.pause();
                }
            }
        }
    }
}
