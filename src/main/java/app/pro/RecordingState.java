/*
 * A plain mutable holder for recording data: sample buffer, position, flag, callback, handler and
 * thread.
 */
package app.pro;

import android.os.Handler;

import java.nio.ShortBuffer;

public final class RecordingState {
    public ShortBuffer buffer;
    public boolean recording;
    public int position;
    public CompletionListener callback;
    public Handler handler;
    public Thread recordThread;
}
