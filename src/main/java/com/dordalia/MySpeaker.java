/*
 * Shows a microphone icon inside a BaseVoiceLayout and tints it according to state. refresh
 * recomputes the tint and, once baseSize is known, resizes the icon to a square of that size.
 * Callers change state or the colours and then call refresh.
 */
package com.dordalia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import app.gif.UiMessageHandler;

/**
 * The speak button of a word row: a microphone drawn in playbackColor when idle (state 0), in
 * activeColor when armed (state 1) and in highlightColor while it pulses during recording (state 2).
 * Message 1 on handler is one pulse tick (UiMessageHandler type 1); sequence is bumped to cancel a
 * pending SpeakerPulseTask.
 */
public class MySpeaker extends BaseVoiceLayout {
    public final ImageView imageView;
    public final Handler handler;
    public int state;
    public int sequence;
    public int playbackColor;
    public int activeColor;
    public int highlightColor;
    public int baseColor;

    public MySpeaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageView = new ImageView(context);
        this.imageView.setImageResource(R.drawable.ic_pro_mic);
        addView(this.imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Bound to the main looper, so pulse messages are handled on the UI thread whichever
        // thread sends them.
        this.handler = new Handler(Looper.getMainLooper(), new UiMessageHandler(this, 1));
        refresh();
    }

    public void refresh() {
        // Any state other than 1 or 2 falls back to playbackColor, so an out-of-range value reads
        // as idle.
        this.baseColor = this.state == 2 ? this.highlightColor : (this.state == 1 ? this.activeColor : this.playbackColor);
        this.imageView.setColorFilter(this.baseColor);
        // While baseSize is still 0, as during the constructor's call, the icon keeps its
        // MATCH_PARENT size.
        if (this.baseSize > 0) {
            this.imageView.getLayoutParams().height = this.baseSize;
            this.imageView.getLayoutParams().width = this.baseSize;
            this.imageView.requestLayout();
        }
    }
}
