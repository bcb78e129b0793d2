// Stand-in for AdMob's AdMobAdapter: only the key under which a request carries AdMob's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
