/*
 * One object serves both Facebook callbacks. The login callback starts the graph request and, as
 * that request's callback too, receives the user JSON in onCompleted. onSuccess and onError act
 * only for mode 20, while onCompleted checks no mode. Every path ends in
 * activity.loginWithSocialAccount or activity.showSignInError(2).
 */
package login;

import android.os.Bundle;

import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.entry_account.UserData;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

/**
 * Mode 20 is the sign-in screen's Facebook login: a signed-in Facebook user is read with a "me"
 * request and logged in to the server as a social account. A cancel shows nothing, like a
 * cancelled Google sign-in; a failed login shows the Facebook login error.
 */
public final class LoginResultCallback implements FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {

    private final SignInActivity activity;
    private final int mode;

    public LoginResultCallback(SignInActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // In any other mode a successful login is ignored.
        switch (mode) {
            case 20 -> {
                GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), this);
                Bundle parameters = new Bundle();
                // Only id, name and email are requested; onCompleted reads just these, and
                // optString gives "" for any that is missing.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                // The request runs asynchronously, and its answer comes back in onCompleted.
                request.executeAsync();
            }
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        switch (mode) {
            case 20 -> activity.showSignInError(2);
        }
    }

    /**
     * Builds the social UserData the way the Google path does, with the Facebook picture as avatar.
     */
    @Override
    public void onCompleted(JSONObject user, GraphResponse response) {
        // A null user object is handled like a failed login, with the same error code as onError.
        if (user == null) {
            activity.showSignInError(2);
            return;
        }
        String id = user.optString("id");
        // phone and gender are not among the requested fields, so they come from the sign-in
        // screen; the avatar is derived from the same Facebook id.
        UserData data = new UserData(id, user.optString("name"), user.optString("email"), activity.phone,
                activity.gender, UserData.PROVIDER_TYPE_FACEBOOK, UserData.getFacebookAvatar(id), 0);
        activity.loginWithSocialAccount(data);
    }
}
