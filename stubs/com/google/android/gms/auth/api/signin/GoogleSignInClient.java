// Stand-in for Google Sign-In's GoogleSignInClient: gives the intent of the stand-in's sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    /** The action of the sign-in screen intent; nothing answers it, the test returns its result to the activity. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
    }

    /** The stand-in keeps no signed-in session, so there is nothing to end. */
    public void signOut() {
    }
}
