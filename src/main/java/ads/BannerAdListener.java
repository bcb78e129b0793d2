/*
 * Listener attached to each banner by AdManager.loadBanner; it makes the banner's container
 * visible once an ad loads and leaves the other ad events to the base class.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
  public final ViewGroup container;

  public BannerAdListener(ViewGroup container) {
    this.container = container;
  }


    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        
        adError.getMessage();
        
    }

    @Override
    public final void onAdLoaded() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdOpened() {
    }
}
