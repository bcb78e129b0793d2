/*
 * A FrameLayout base whose public baseSize field lets subclasses such as MySpeaker size their
 * child views once the frame has been measured.
 */
package com.dordalia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of an animated voice button. baseSize is the frame's height, read once by
 * LayoutListener after the first layout pass; 0 until then.
 */
public class BaseVoiceLayout extends FrameLayout {
    public int baseSize;

    public BaseVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
