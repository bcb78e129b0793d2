/*
 * Runs one completion job chosen by id and works on BaseActivityPro's shared static state. Ids
 * without a case do nothing, and the only case uses neither owner nor payload.
 */
package app.util;

import com.dordalia.BaseActivityPro;

/**
 * The app's jobs run when something ends, with an owner and a payload: each id is the body of one
 * job.
 */
public final class CompletionRunnable implements Runnable {
    public final int id;
    public final Object owner;
    public final Object payload;

    /**
     * All three fields are final and set only here, so an instance always runs the same job.
     */
    public CompletionRunnable(int id, Object owner, Object payload) {
        this.id = id;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 14: {
                // ActivityPro.practiceWordAt: the own recording of the word (payload) has played to
                // the end, so the screen is idle again unless another action took over.
                if (BaseActivityPro.state == 3)
                    BaseActivityPro.state = 0;
                break;
            }
            default:
                break;
        }
    }
}
