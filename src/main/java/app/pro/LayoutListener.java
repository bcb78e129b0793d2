/*
 * Stores a layout's height as baseSize on the first global layout pass and then unregisters
 * itself.
 */
package app.pro;

import android.view.ViewTreeObserver;

import com.dordalia.BaseVoiceLayout;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BaseVoiceLayout layout;

    public LayoutListener(BaseVoiceLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener inside its own callback makes it one-shot, so later layout passes
        // leave baseSize unchanged.
        ViewTreeObserver viewTreeObserver = this.layout.getViewTreeObserver();
        this.layout.baseSize = this.layout.getHeight();
        viewTreeObserver.removeOnGlobalLayoutListener(this);
    }
}
