/*
 * Reacts once a MediaPlayer is prepared, with the mode choosing the action: start that player,
 * start and pause a conversation's own player, or hide a video screen's progress bar.
 */
package app.pro;

import android.media.MediaPlayer;
import android.view.View;

import com.dordalia.ActivityProConversation;
import com.elvetra.libs.video.VideoPlayActivity;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;
    public final Object target;

    /**
     * owner is cast only in some modes: to ActivityProConversation in mode 1, and to
     * VideoPlayActivity for any mode other than 0, 1 or 2; modes 0 and 2 ignore it.
     */
    public MediaPreparedListener(Object owner, int mode) {
        this.mode = mode;
        this.target = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.mode) {
            case 0: {
                try {
                    // Modes 0 and 2 start the prepared player the same way, and any exception from
                    // start is caught so the callback returns quietly.
                    mediaPlayer.start();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 1: {
                ActivityProConversation activityProConversation = (ActivityProConversation) target;
                // This acts on the conversation's player field, not on the mediaPlayer argument,
                // and leaves that player paused right after starting it.
                activityProConversation.player.start();
                activityProConversation.player.pause();
                return;
            }
            case 2: {
                try {
                    mediaPlayer.start();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            default: {
                ((VideoPlayActivity) target).findViewById(R.id.progressBar).setVisibility(View.GONE);
                return;
            }
        }
    }
}
