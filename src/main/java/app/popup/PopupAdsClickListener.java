/*
 * One click listener class serves the buttons of PopupAdsActivity, and the mode given at
 * construction tells them apart.
 */
package app.popup;

import android.view.View;

import com.elvetra.libs.ads.PopupAdsActivity;

import ads.AppUtils;

/**
 * Mode 0 opens the advertised app's store page, then closes the popup; any other mode only closes
 * it.
 */
public final class PopupAdsClickListener implements View.OnClickListener {
    public final PopupAdsActivity activity;
    public final int mode;

    public PopupAdsClickListener(PopupAdsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // activity.ad must be set by the time of the click; finish runs only after
                // openPlayStore returns, so the store is launched from a live activity.
                AppUtils.openPlayStore(activity, activity.ad.getPack());
                activity.finish();
                return;
            default:
                activity.finish();
        }
    }
}
