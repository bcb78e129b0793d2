/*
 * Adapts a Handler callback to one of three `User` result methods, chosen by the fixed `type`
 * given at construction. Type 0 goes to social login, type 1 to signup, and any other value to
 * normal login. Each call passes its handler and message along and returns that method's result.
 */
package com.elvetra.libs.entry_account;

import android.os.Handler;
import android.os.Message;

public final class UserMessageHandler implements Handler.Callback {

    public final Handler handler;
    public final User user;
    public final int type;

    public UserMessageHandler(final User user, final Handler handler, final int type) {
        this.type = type;
        this.user = user;
        this.handler = handler;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        switch (this.type) {
            default: return this.user.onNormalLoginResult(this.handler, msg);
            case 0: return this.user.onSocialLoginResult(this.handler, msg);
            case 1: return this.user.onSignupResult(this.handler, msg);
        }
    }
}
