/*
 * Holds the views of one ad row together with the AdEntry bound to it last, which
 * HolderClickListener reads to open that app's page.
 */
package app.widget;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.entry.AdEntry;
import com.facebook.login.v_2;

/**
 * A row of the "more apps" list: the ad row layout is inflated into it and bind fills it.
 */
public final class AdViewHolder extends LinearLayout {
    public TextView titleView;
    public TextView descriptionView;
    public ImageView iconView;
    public ImageView actionIcon;
    public AdEntry entry;

    public AdViewHolder(Activity activity) {
        super(activity);
    }

    public final void bind(AdEntry item) {
        // entry is kept so that a click acts on the item bound most recently.
        this.entry = item;
        // titleView, descriptionView and iconView must be assigned before bind, which dereferences
        // them.
        this.titleView.setText(item.getAppname());
        this.descriptionView.setText(item.getDes());
        // Same icon rule as PopupAdsActivity: paths of length 0 or 1 are not loaded.
        if (item.getIcon().length() > 1) {
            v_2.loadImage(getContext(), "http://download.example" + item.getIcon(), this.iconView, null);
        }
    }
}
