/*
 * Passes MediaPlayer completion on to the conversation's CompletionListener, using a playVersion
 * snapshot to drop completions from an older playback round.
 */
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

    public MediaCompletionListener(ActivityProConversation conversation, CompletionListener callback) {
        this.conversation = conversation;
        this.callback = callback;
        // This is captured once: if playVersion was 4 here and is 5 when playback completes,
        // onCompletion returns without calling back.
        this.version = this.conversation.playVersion;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (this.version != this.conversation.playVersion) {
            return;
        }
        // A null callback turns completion into a no-op even when the version matches.
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
