/*
 * Builds the endpoint URLs for the user-account and backup web services. Fixed base URLs are held
 * as constants, and static helpers append the caller's access token as an `access_token` query
 * parameter. Only `getUrlBackupGetData` encodes a value, and only the app id. The token and
 * version are concatenated exactly as passed.
 */
package com.elvetra.libs.entry_account;

import java.net.URLEncoder;

public class ApiUrl {
    public static final String URL_SIGUP = "https://api.app.example/v2/user/signup";
    public static final String URL_LOGIN_NORMAL = "https://api.app.example/v2/user/login";
    public static final String URL_LOGIN_SOCIAL = "https://api.app.example/v2/user/social";
    public static final String URL_GET_DATA = "https://api.app.example/v2/user/get-data";

    public static final String URL_POST_DATA = "https://api.app.example/v2/user/post-data";
    public static final String URL_LOGOUT = "https://api.app.example/v2/user/logout";
    public static final String URL_GET_COIN = "https://api.app.example/v2/user/get-coin";
    public static final String URL_POST_COIN = "https://api.app.example/v2/user/post-coin";
    public static final String URL_POST_AVATAR = "https://api.app.example/v2/user/upload-avatar";

    public static final String URL_BACKUP_POST_DATA = "https://api.app.example/v2/backup/post-data";
    public static final String URL_BACKUP_GET_DATA = "https://api.app.example/v2/backup/get-data";

    /**
     * The token goes into the query string unchanged, with no encoding, in this helper and in the
     * others like it.
     */
    public static String getUrlGetData(String accessToken) {
        return URL_GET_DATA + "?access_token=" + accessToken;
    }

    public static String getUrlPostData(String accessToken) {
        return URL_POST_DATA + "?access_token=" + accessToken;
    }

    public static String getUrlGetCoin(String accessToken) {
        return URL_GET_COIN + "?access_token=" + accessToken;
    }
    public static String getUrlPostCoin(String accessToken) {
        return URL_POST_COIN + "?access_token=" + accessToken;
    }
    public static String getUrlBackupPostData(String accessToken) {
        return URL_BACKUP_POST_DATA + "?access_token=" + accessToken;
    }

    /**
     * Only appID passes through URLEncoder, so "my app" becomes "my+app" while the token and
     * version stay raw. Any exception, such as a null appID, returns null instead of a URL, so
     * callers must handle null.
     */
    public static String getUrlBackupGetData(String accessToken, String appID, String version) {
        try {
            return URL_BACKUP_GET_DATA + "?access_token="
                    + accessToken + "&app_id="
                    + URLEncoder.encode(appID, "UTF-8") + "&version=" + version;
        } catch (Exception e){
            e.toString();
            return null;
        }
    }
    public static String getUrlLogout(String accessToken) {
        return URL_LOGOUT + "?access_token=" + accessToken;
    }
    public static String getUrlPostAvatar(String accessToken) {
        return URL_POST_AVATAR + "?access_token=" + accessToken;
    }
}
