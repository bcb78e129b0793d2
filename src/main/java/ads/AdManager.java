/*
 * Places an adaptive banner into a caller's container and keeps one interstitial ad in the static
 * interstitialAd field. loadInterstitial starts an asynchronous load, and its
 * InterstitialLoadCallback fills interstitialAd and lastLoadTime. showInterstitial either shows
 * that ad or starts a new load. FullScreenAdCallback clears the field after the ad is dismissed or
 * fails to show. Both ad requests carry a network extras bundle that limits content rating to G.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.v_2;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManager {
   /**
    * Shared with the two callback classes; null means no ad is ready, so the next showInterstitial
    * call loads instead of showing.
    */
   public static InterstitialAd interstitialAd = null;
   /**
    * Milliseconds of the latest successful interstitial load, set in InterstitialLoadCallback; 0
    * means none has loaded yet, which turns off the age check.
    */
   public static long lastLoadTime = 0;

    /**
     * Returns the AdView added to the container, or null when an argument is null, the ad unit
     * string is null, or the else branch runs.
     */
    public static AdView loadBanner(Activity activity, ViewGroup adContainerView) {
        if (adContainerView == null || activity == null) return null;
        String bannerId = activity.getString(2131755044);
        if (null == bannerId)
          return null;

        AdView bannerAdView = null;

        // A banner is built only when v_2.N returns false, the network is available and the unit
        // id is non-empty; otherwise the branch below hides the container's parent.
        if (!v_2.N(activity) && AppUtils.isNetworkAvailable(activity) && !bannerId.equals("")) {
          bannerAdView = new AdView(activity);

          Display display = activity.getWindowManager().getDefaultDisplay();
          DisplayMetrics outMetrics = new DisplayMetrics();
          display.getMetrics(outMetrics);

          float density = outMetrics.density;

          float adWidthPixels = adContainerView.getWidth();

          // If the ad hasn't been laid out, default to the full screen width.
          if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
          }

          // Converts pixels to density-independent units for the adaptive size, e.g. 1080 px at
          // density 2.75 gives 392 after truncation.
          int adWidth = (int) (adWidthPixels / density);

          AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
          bannerAdView.setAdSize(adSize);
          bannerAdView.setAdUnitId(bannerId);
          bannerAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          bannerAdView.setAdListener(new BannerAdListener(adContainerView));
          adContainerView.setVisibility(View.VISIBLE);
          // Clearing first keeps a single banner in the container when this is called again.
          adContainerView.removeAllViews();
          adContainerView.addView(bannerAdView);

          Bundle bundle = new Bundle();
          bundle.putString("max_ad_content_rating", "G");
          AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
          bannerAdView.loadAd(adRequest);

        } else {
          // Hides the parent view, not the container itself, so the surrounding layout disappears
          // too.
          adContainerView = (ViewGroup) adContainerView.getParent();
          adContainerView.setVisibility(View.GONE);
        }
        return bannerAdView;
      }

    /**
     * Shows the loaded interstitial, or loads a new one if none is loaded
     * or the loaded one is older than a day.
     */


    public static void showInterstitial(Activity activity) {
      if (interstitialAd == null) {
          loadInterstitial(activity);
          return;
      }

      // Age is compared in seconds against 86400, one day, so an ad loaded 25 hours ago is dropped
      // and reloaded instead of shown.
      if (lastLoadTime > 0 && (System.currentTimeMillis()-  lastLoadTime) / 1000L > 60 * 60 * 24) {
        loadInterstitial(activity);
        return;
      }

      try {
          if(interstitialAd == null){
              return;
          }
          interstitialAd.show(activity);
          // Resets the session counter in AppSettings after each show.
          AppSettings.getInstance(activity).sessionCount = 1;
      } catch (Exception e) {
        // A failed show discards the ad, so the next call loads afresh.
        interstitialAd = null;
      }
    }

    /**
     * Loads a new interstitial ad.
     */
    public static void loadInterstitial(Context context) {

      if (context == null) {
        return;
      }

      if (v_2.N(context)) {
        // show none ads
        return;
      }

      // Skip if a load was requested within the last 3 seconds
      AppSettings settings = AppSettings.getInstance(context);
      // Throttle example: a request 2,500 ms after the previous one is skipped; one at 3,001 ms
      // goes ahead and restamps lastUpdateTime.
      if (System.currentTimeMillis() - settings.lastUpdateTime <= 3000L) {
        return;
      }

      AppSettings.getInstance(context).lastUpdateTime = System.currentTimeMillis();

      // Dropping the old ad here means showInterstitial keeps loading rather than showing until
      // the new load's callback fires.
      interstitialAd = null;

      String interstitialId = context.getString(2131755045);

      Bundle bundle = new Bundle();
      bundle.putString("max_ad_content_rating", "G");
      AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();

      InterstitialAd.load(context, interstitialId, adRequest, new InterstitialLoadCallback());
    }

}
