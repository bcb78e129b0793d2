/*
 * Opens the store page for the package of the entry bound to holder, read at click time; mode does
 * not change the action.
 */
package app.widget;

import android.view.View;

import ads.AppUtils;

/**
 * Mode 0 is the action icon, mode 1 the whole row; both open the store page of the row's app.
 */
public final class HolderClickListener implements View.OnClickListener {
    public final AdViewHolder holder;
    public final int mode;

    public HolderClickListener(AdViewHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // bind must have run first, or holder.entry is null.
        AppUtils.openPlayStore(holder.getContext(), holder.entry.getPack());
    }
}
