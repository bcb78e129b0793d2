/*
 * A Handler callback that finishes the conversation activity for any message; both mode branches
 * do the same thing.
 */
package app.pro;

import android.os.Handler;
import android.os.Message;

import com.dordalia.ActivityProConversation;

public final class MessageCallback implements Handler.Callback {
    public final ActivityProConversation activity;
    public final int mode;

    public MessageCallback(ActivityProConversation activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (mode) {
            case 0: {
                this.activity.finish();
                // Returning false means Handler.dispatchMessage goes on to the Handler's own
                // handleMessage after finish.
                return false;
            }
            default: {
                this.activity.finish();
                return false;
            }
        }
    }
}
