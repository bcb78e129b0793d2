// Stand-in for the Facebook SDK's AccessToken: the token a stand-in login issues, with the user it was issued to.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;
    /**
     * Unlike the SDK's token, this stub keeps a name and an email.
     */
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return AccessTokenManager.getInstance().currentAccessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
