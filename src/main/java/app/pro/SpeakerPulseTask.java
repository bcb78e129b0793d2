/*
 * A deferred step of MySpeaker that switches it to state 2 and redraws it, unless a newer task has
 * been created since. Each constructor raises the speaker's shared sequence counter, so only the
 * most recently created task acts when the tasks run.
 */
package app.pro;

import com.dordalia.MySpeaker;

public final class SpeakerPulseTask implements Runnable {
    public final MySpeaker speaker;
    public final int sequence;

    public SpeakerPulseTask(MySpeaker speaker) {
        this.speaker = speaker;
        // Pre-increment: the new number becomes the current sequence, so every older pending task
        // stops matching.
        this.sequence = ++speaker.sequence;
    }

    @Override
    public final void run() {
        MySpeaker speaker = this.speaker;
        // Only act if no newer task was scheduled in the meantime
        if (sequence == speaker.sequence) {
            speaker.state = 2;
            speaker.refresh();
            // Message 1 is sent right away, after state 2 has been drawn.
            speaker.handler.sendEmptyMessageDelayed(1, 0L);
        }
    }
}
