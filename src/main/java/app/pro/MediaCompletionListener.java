package app.pro;

import android.media.MediaPlayer;

import com.dordalia.ActivityProConversation;

/**
 * Calls {@link CompletionListener} only if the conversation's play version is unchanged.
 */
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    public final ActivityProConversation conversation;
    public final CompletionListener callback;
    public final int version;

    public MediaCompletionListener(ActivityProConversation activityProConversation, CompletionListener completionListener) {
        this.conversation = activityProConversation;
        this.callback = completionListener;
        // Captured at construction; a later playVersion change makes this completion stale.
        this.version = this.conversation.playVersion;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int i = this.conversation.playVersion;
        // Stale completions never reach the callback.
        if (this.version != i) {
            return;
        }
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
