// Stand-in for AdMob's LoadAdError: the error a failed ad load hands to its callback.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
