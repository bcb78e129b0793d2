package app.pro;

import com.dordalia.ActivityProConversation;
import com.dordalia.BaseActivityPro;

/**
 * Moves on to the next item when the play mode matches, otherwise finishes playback;
 * does nothing once the play version has changed.
 */
public final class CompletionCallback implements CompletionListener {
    public final int mode;
    public final ActivityProConversation conversation;
    public final int version;

    public CompletionCallback(ActivityProConversation conversation, int mode) {
        this.mode = mode;
        this.conversation = conversation;
        this.version = this.conversation.playVersion;
    }

    @Override
    public final void onComplete() {
        switch (mode) {
            case 0: {
                // Callbacks from an earlier play version do nothing.
                if (this.version != this.conversation.playVersion) {
                    return;
                }
                // Mode 0 advances only while play mode is 1; the other mode advances only while it
                // is 2; otherwise playback finishes.
                if (BaseActivityPro.state == 1) {
                    ActivityProConversation.playWordAt(this.conversation, this.conversation.currentIndex + 1);
                } else {
                    this.conversation.stopPlayback();
                }
                return;
            }
            default: {
                if (this.version != this.conversation.playVersion) {
                    return;
                }
                if (BaseActivityPro.state == 2) {
                    // Moves to the next index through selectWord rather than playWordAt.
                    this.conversation.selectWord(this.conversation.currentIndex + 1);
                } else {
                    this.conversation.stopPlayback();
                }
                return;
            }
        }
    }
}
