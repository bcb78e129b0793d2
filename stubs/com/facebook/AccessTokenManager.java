// Stand-in for the Facebook SDK's AccessTokenManager: holds the current access token, in memory only.
package com.facebook;

public final class AccessTokenManager {
    private static final AccessTokenManager instance = new AccessTokenManager();

    AccessToken currentAccessToken;

    public static AccessTokenManager getInstance() {
        return instance;
    }

    public void setCurrentAccessToken(AccessToken token, boolean saveToCache) {
        // saveToCache is ignored; the SDK persists the token.
        currentAccessToken = token;
    }
}
