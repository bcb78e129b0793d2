package app.pro;

import com.dordalia.ActivityProConversation;

public final class DelayedRunnable implements Runnable {

    public final ActivityProConversation conversation;
    public final CompletionListener callback;
    public final int version;

    public DelayedRunnable(ActivityProConversation activityProConversation, CompletionListener completionListener) {
        this.conversation = activityProConversation;
        this.callback = completionListener;
        this.version = this.conversation.playVersion;
    }

    @Override
    public final void run() {
        // A finishing activity gets neither release nor callback.
        if (this.conversation.isFinishing()) {
            return;
        }
        int i = this.version;
        // Stale when playback moved on after this was created.
        if (i != this.conversation.playVersion) {
            return;
        }
        int startIndex = ActivityProConversation.START_INDEX;
        // Audio is released before the callback runs.
        this.conversation.releaseAudio();
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
