/*
 * Holds one user's account profile and token data as a plain mutable record, with integer codes
 * for provider, login status and gender. Three constructors fill every field with the same
 * defaults and differ only in which fields the caller supplies. Static helpers read the login flag
 * from default shared preferences, fetch the current user through `v_2`, and build a Graph API
 * avatar URL.
 */
package com.elvetra.libs.entry_account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.login.v_2;

public class UserData {

    /**
     * Codes stored in providerType. The no-argument constructor leaves providerType at 0, which
     * matches none of them.
     */
    public static final int PROVIDER_TYPE_FACEBOOK = 1;
    public static final int PROVIDER_TYPE_GOOGLE_PLUS = 2;
    public static final int PROVIDER_TYPE_NORMAL = 3;

    /**
     * Codes stored in userStatus. Every constructor starts a user at USER_STATUS_LOGOUT.
     */
    public static final int USER_STATUS_LOGIN = 1;
    public static final int USER_STATUS_LOGOUT = 2;

    public static final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;

        private Gender() {}
    }

    /**
     * Reads the flag under the key "__PREFS_BOOLEAN_LOG_IN__" and gives false when it is absent.
     * If a non-boolean value is stored there, getBoolean throws, the catch swallows the error and
     * the method still returns false.
     */
    public static boolean isLogin(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean valueReturn = false;
        try {
            valueReturn = preferences.getBoolean("__PREFS_BOOLEAN_LOG_IN__", false);
        } catch (Exception e) {
            e.toString();
        }
        return valueReturn;
    }

    public static UserData getUserData(Context context) {
        return v_2.getUserData(context);
    }

    public int level;
    public String userId;
    public String fullname;
    public String email;
    public String birthday;
    public int gender;
    public String location;
    public String password;
    public String avatarLink;
    public String language;
    public String mobile;
    public int timeZone;

    public String providerId;
    public int providerType;
    public String refreshToken;
    public String accessToken;
    public int expiresTokenDate;
    public int coin;
    /**
     * The rating starts at 5 in every constructor.
     */
    public double star;
    public int userStatus;
    //this is for system default
    public UserData() {
        this.providerType = 0;
        this.providerId = "";
        this.level = 1;
        this.userId = "";
        this.fullname = "";
        this.email = "";
        this.birthday = "";
        // All three constructors use Gender.OTHER as the default.
        this.gender = Gender.OTHER;
        this.location = "";
        this.password = "";
        this.avatarLink = "";
        this.language = "";
        // All three constructors default mobile to a single space, not an empty string, so an
        // isEmpty check on a fresh object sees a value.
        this.mobile = " ";
        this.timeZone = 0;
        this.accessToken = "";
        this.refreshToken = "";
        this.expiresTokenDate = 0;
        this.coin = 0;
        this.star = 5;
        this.userStatus = USER_STATUS_LOGOUT;
        this.lastTimeBackup = "";

    }
    //this is for email and password login
    public UserData(String email, String password) {
        this.providerId = "";
        this.level = 1;
        this.userId = "";
        this.fullname = "";
        this.email = email;
        this.birthday = "";
        this.gender = Gender.OTHER;
        this.location = "";
        this.password = password;
        this.avatarLink = "";
        this.language = "";
        this.mobile = " ";
        this.timeZone = 0;
        this.accessToken = "";
        this.refreshToken = "";
        this.expiresTokenDate = 0;
        this.coin = 0;
        this.star = 5;
        this.userStatus = USER_STATUS_LOGOUT;
        this.lastTimeBackup = "";
        this.providerType = PROVIDER_TYPE_NORMAL;
    }


    //this is for social
    public UserData(String providerId, String fullname, String email, String birthday,
                    int gender, int providerType, String avatarLink, int coin) {
        this.level = 1;
        this.userId = "";
        this.location = "";
        this.language = "";
        this.mobile = " ";
        this.timeZone = 0;
        this.accessToken = "";
        this.refreshToken = "";
        this.expiresTokenDate = 0;
        this.star = 5;
        this.userStatus = USER_STATUS_LOGOUT;
        this.lastTimeBackup = "";

        this.providerId = providerId;
        this.fullname = fullname;
        this.password = "";
        this.email = email;
        this.birthday = birthday;
        this.gender = gender;
        this.providerType = providerType;
        this.avatarLink = avatarLink;
        this.coin = coin;
    }

    public static String getFacebookAvatar(String id) {
        //this string for get large image
        String imageLink = "https://graph.facebook.com/" + id + "/picture?type=large";
        return imageLink;
    }

    /**
     * Declared last, but every constructor still initialises it to "".
     */
    public String lastTimeBackup;
}
