// Stand-in for the Google Mobile Ads SDK entry point (AdMob): no ad network; a test sets how loads and shows end.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Set by a test: null lets every banner and interstitial load succeed (the default), else loads fail with it. */
    public static LoadAdError loadError = null;
    /** Set by a test: null lets interstitials show (the default), else showing fails with it. */
    public static AdError showError = null;

    public static boolean initialized = false;
    public static boolean appMuted = false;

    public static void initialize(Context context) {
        // Only sets the flag; the SDK starts its initialization here.
        initialized = true;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
