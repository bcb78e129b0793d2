/*
 * Reuses ActionClickListener.lookUpOrCopy for TranslateActivityV2, so both toolbars share one
 * look-up and copy path.
 */
package app.translate.ui;

import android.view.View;

import com.elvetra.libs.translate.TranslateActivityV2;

/**
 * Toolbar of TranslateActivityV2. Mode 0 (select all) looks up the whole sentence the way a
 * tapped word is looked up (TranslateTouchListener mode 1); any other mode (copy) puts the
 * sentence on the clipboard.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final TranslateActivityV2 activity;
    public final int mode;

    public ToolbarClickListener(TranslateActivityV2 activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // The sentence is read when the click happens, so a sentence changed after construction is
        // the one used.
        ActionClickListener.lookUpOrCopy(this.activity, this.activity.sentence, this.mode);
    }
}
