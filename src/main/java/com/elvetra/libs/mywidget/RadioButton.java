package com.elvetra.libs.mywidget;

import app.edit.ThemeAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.elvetra.libs.R;

/**
 * Custom radio indicator that ignores any button drawable and draws three concentric circles
 * itself: a ripple, a border ring and a filled centre dot. Touch events set `state` and stamp
 * `lastToggleTime`. `onDraw` turns the time elapsed since that stamp into radii and alpha over a
 * 200 ms window, calling `postInvalidate` to keep redrawing while it animates. Colors come from
 * styled attributes, with color resources as fallbacks, and sizes from dimension resources.
 * `onMeasure` never reports less than the minimum size.
 */
public class RadioButton extends CompoundButton {
    public final Paint borderPaint;
    /**
     * Set when a drag leaves pressedBounds. ACTION_UP then skips the toggle.
     */
    public boolean pressCancelled;
    /**
     * Wall-clock milliseconds of the last touch transition. onDraw measures animation progress
     * from this value.
     */
    public long lastToggleTime;
    // 1 idle, 2 pressed, 3 released
    public int state;
    /**
     * The view's frame in parent coordinates, captured on ACTION_DOWN.
     */
    public Rect pressedBounds;
    public final Paint fillPaint;
    public final Paint ripplePaint;
    public final int uncheckedColor;
    public final int checkedColor;

    public final int minWidth;
    public final int minHeight;
    public final int borderWidth;
    public final int circleRadius;
    public final int rippleMaxRadius;
    public final int strokeWidth;

    public RadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = 1;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Index 0 of ThemeAttrs.SIZE_ATTRS supplies the checked color and index 1 the unchecked
        // color. Each falls back to a color resource when the attribute is unset.
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.SIZE_ATTRS);
        uncheckedColor = a.getColor(1, getResources().getColor(R.color.radio_button_default_unchecked));
        checkedColor = a.getColor(0, getResources().getColor(R.color.radio_button_default_checked));
        a.recycle();
        minWidth = getResources().getDimensionPixelSize(R.dimen.radio_button_min_width);
        minHeight = getResources().getDimensionPixelSize(R.dimen.radio_button_min_height);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.radio_button_border_width);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.radio_button_circle_radius);
        rippleMaxRadius = getResources().getDimensionPixelSize(R.dimen.radio_button_ripple_radius);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.radio_button_stroke_width);
        // The centre dot always uses the checked color. Only its radius changes, so it is
        // invisible at radius 0 when unchecked.
        fillPaint.setColor(checkedColor);
    }

    /**
     * Recomputes the drawable state and forces a redraw, for use after the checked state changes
     * outside a touch.
     */
    public final void refreshState() {
        this.drawableStateChanged();
        this.refreshDrawableState();
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Static radius when idle. The release animation below overrides it.
        int circleRadius = this.isChecked() ? this.circleRadius : 0;

        long elapsed = System.currentTimeMillis() - this.lastToggleTime;
        int rippleRadius = 0;
        int rippleAnimationDuration = 200;
        // Pressed state: the ripple grows linearly until 200 ms. The long division truncates
        // before Math.round, so 50 ms with a maximum of 30 gives 1500/200 = 7.
        switch (this.state) {
            case 2:
                ripplePaint.setAlpha(255);
                rippleRadius = elapsed < rippleAnimationDuration ? Math.round(elapsed * this.rippleMaxRadius / rippleAnimationDuration) : this.rippleMaxRadius;

                // Redrawing every frame while pressed grows the ripple without further touch
                // events. Once it reaches the maximum it stays there until release.
                this.postInvalidate();
                break;
            // Released state: the ripple fades and shrinks while the dot grows toward full size if
            // now checked, or shrinks if now unchecked. At 50 ms, remaining is 150, so alpha is
            // 255*150/200 = 191 and the ripple is 3/4 of its maximum.
            case 3:
                if (elapsed < rippleAnimationDuration) {
                    long remaining = rippleAnimationDuration - elapsed;
                    ripplePaint.setAlpha(Math.round(255L * remaining / rippleAnimationDuration));

                    rippleRadius = Math.round(this.rippleMaxRadius * remaining / rippleAnimationDuration);
                    if(this.isChecked()) {
                        circleRadius = Math.round(elapsed * this.circleRadius / rippleAnimationDuration);
                    } else {
                        circleRadius = Math.round(remaining * this.circleRadius / rippleAnimationDuration);
                    }
                } else {
                    // After the window ends, the button returns to idle. The final postInvalidate
                    // lets the next frame draw the static look with ripple radius 0.
                    this.state = 1;
                    ripplePaint.setAlpha(0);
                }

                this.postInvalidate();
        }

        boolean enable = this.isChecked();
        int color;
        if(enable) {
            color = this.checkedColor;
            // The ripple uses 20% of the color's alpha, scaled by the fade alpha set above. For
            // example, an opaque color at alpha 255 gives alpha 51.
            ripplePaint.setColor(Color.argb(Math.round(0.2F * ripplePaint.getAlpha() * Color.alpha(color) / 255F), Color.red(color), Color.green(color), Color.blue(color)));
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(strokeWidth);
        } else {
            color = this.uncheckedColor;
            ripplePaint.setColor(Color.argb(Math.round(0.2F * ripplePaint.getAlpha() * Color.alpha(color) / 255F), Color.red(color), Color.green(color), Color.blue(color)));
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(strokeWidth);
        }
        // Drawn in order ripple, ring, dot, all centred in the view. borderWidth is passed as the
        // ring's radius, not as its stroke width.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, rippleRadius,ripplePaint);
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, borderWidth,borderPaint);
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, circleRadius,fillPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact size at least the minimum is kept, and every other spec falls back to the
        // minimum.
        int width = mode == MeasureSpec.EXACTLY && size >= this.minWidth ? size : this.minWidth;
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        int height = mode == MeasureSpec.EXACTLY && size >= this.minHeight ? size : this.minHeight;
        // Both sizes are forced to EXACTLY, so CompoundButton keeps them. For example, an AT_MOST
        // 500 spec with a minimum of 48 measures 48.
        width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The method returns true for every event, so the view keeps receiving the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.pressCancelled = false;
                this.state = 2;
                this.pressedBounds = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
                this.lastToggleTime = System.currentTimeMillis();
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if(!this.pressCancelled) {
                    this.state = 3;
                    // setChecked flips the state, and the timestamp restarts the clock for the
                    // release animation.
                    this.setChecked(!this.isChecked());
                    this.lastToggleTime = System.currentTimeMillis();
                    this.invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are view-local. Adding getLeft and getTop converts them to the
                // parent coordinates pressedBounds uses.
                if(!this.pressedBounds.contains(this.getLeft() + (int) event.getX(), this.getTop() + (int) event.getY())) {
                    this.pressCancelled = true;
                    this.state = 1;
                    this.lastToggleTime = System.currentTimeMillis();
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel returns to idle with no toggle. pressCancelled is left as it was until
                // the next ACTION_DOWN.
                this.state = 1;
                this.invalidate();
        }

        return true;
    }

}
