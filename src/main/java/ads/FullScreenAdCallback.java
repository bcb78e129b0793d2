/*
 * Set on each loaded interstitial by InterstitialLoadCallback; dismissing the ad or failing to
 * show it empties AdManager.interstitialAd, so the following showInterstitial call loads a fresh
 * ad.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
  
    @Override
    public final void onAdDismissedFullScreenContent() {
        AdManager.interstitialAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.interstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
