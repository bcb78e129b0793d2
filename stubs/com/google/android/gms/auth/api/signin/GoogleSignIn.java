// Stand-in for Google Sign-In (play-services-auth): no Google service; the outcome of a sign-in is what a test sets here.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /** Set by a test or by the start command's -Dapp.account: the status of the next sign-in; 0 hands back {@link #account}, 12501 is a cancel (the default), any other code an error. */
    public static int statusCode = 12501;
    /** Set by a test or by the start command's -Dapp.account: the account a sign-in with status 0 hands back. */
    public static GoogleSignInAccount account = null;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // options are ignored; the client keeps only the activity.
        return new GoogleSignInClient(activity);
    }

    /** The result of the sign-in screen started with GoogleSignInClient.getSignInIntent(). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // data is ignored; the outcome comes from the static fields.
        if (statusCode != 0) {
            return new Task<>(null, new ApiException(statusCode));
        }
        return new Task<>(account, null);
    }
}
