// Stand-in for the Facebook SDK's AccessTokenManager (obfuscated h_2): holds the current access token, in memory only.
package com.facebook;

public final class h_2 {
    public static final Companion g = new Companion();
    private static final h_2 instance = new h_2();

    AccessToken currentAccessToken;

    public static final class Companion {
        /** getInstance() */
        public h_2 g() {
            return instance;
        }
    }

    /** setCurrentAccessToken(token, saveToCache) */
    public void c(AccessToken token, boolean saveToCache) {
        currentAccessToken = token;
    }
}
