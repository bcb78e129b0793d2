/*
 * Receives the outcome of AdManager.loadInterstitial. A loaded ad is stored in
 * AdManager.interstitialAd, and its load time feeds the day-long age check in showInterstitial. A
 * failure leaves the field null, so the next show attempt loads again.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
  
    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        adError.getMessage();
        AdManager.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.interstitialAd = interstitialAd;
        AdManager.lastLoadTime = System.currentTimeMillis();
        
        // Clear the cached ad once it is dismissed or fails to show
        interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback());
    }
}
