// Stand-in for the Facebook SDK's LoginManager.registerCallback lambda (obfuscated t_2): hands a login result to the LoginManager.
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public final class t_2 implements CallbackManagerImpl.Callback {
    private final w_2 loginManager;
    private final FacebookCallback<LoginResult> callback;

    public t_2(w_2 loginManager, FacebookCallback<LoginResult> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
