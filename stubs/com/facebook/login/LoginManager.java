// Stand-in for the Facebook SDK's LoginManager: no Facebook service; the outcome of a login is what a test sets here.
package com.facebook.login;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileManager;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {
    /** The action of the login screen intent; nothing answers it, the test returns its result to the activity. */
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    /** Set by a test or by the start command's -Dapp.account: the Facebook user the next login signs in; a null id (the default) is a cancel. */
    public static String userId = null;
    public static String userName = null;
    public static String userEmail = null;
    /** Set by a test: when not null, the next login fails with this message. */
    public static String errorMessage = null;

    private static LoginManager instance;

    public final SharedPreferences sharedPreferences;

    private LoginManager(Context context) {
        sharedPreferences = context.getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager(ActivityThread.currentApplication());
        }
        return instance;
    }

    /** Starts the login screen for a result. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions argument is ignored, while the SDK asks the user to grant those
        // permissions.
        Intent intent = new Intent(ACTION_LOGIN).setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    /** The login screen's result: an error, a cancel, or the signed-in user as the test set them. */
    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        // data is ignored, unlike the SDK, which reads the login outcome from the returned intent.
        if (errorMessage != null) {
            callback.onError(new FacebookException(errorMessage));
        } else if (resultCode == Activity.RESULT_CANCELED || userId == null) {
            callback.onCancel();
        } else {
            AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), userId, userName, userEmail);
            AccessTokenManager.getInstance().setCurrentAccessToken(accessToken, true);
            ProfileManager.getInstance().setCurrentProfile(new Profile(userId, userName), true);
            callback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
