/*
 * An ImageButton that carries the answer word it stands for; the word starts empty until the game
 * assigns one.
 */
package com.elvetra.libs.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A picture answer button of the practice game; answer holds the word it stands for.
 */
public class ImageButtonAnswer extends ImageButton {
    public String answer = "";

    public ImageButtonAnswer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
