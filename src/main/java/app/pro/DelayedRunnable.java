/*
 * A delayed step of conversation playback that releases the audio and then fires the completion
 * callback, unless the activity is finishing or playVersion has changed.
 */
package app.pro;

import com.dordalia.ActivityProConversation;

public final class DelayedRunnable implements Runnable {

    public final ActivityProConversation conversation;
    public final CompletionListener callback;
    public final int version;

    public DelayedRunnable(ActivityProConversation conversation, CompletionListener callback) {
        this.conversation = conversation;
        this.callback = callback;
        // The version is captured here, so any later change to playVersion turns run into a no-op
        // for tasks that were already posted.
        this.version = this.conversation.playVersion;
    }

    @Override
    public final void run() {
        if (this.conversation.isFinishing()) {
            return;
        }
        if (this.version != this.conversation.playVersion) {
            return;
        }
        // The callback runs only after the release, so anything it starts comes after
        // releaseAudio.
        this.conversation.releaseAudio();
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
