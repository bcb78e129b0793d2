/*
 * Wraps a target and three untyped arguments in a Runnable that, when run, makes one of two User
 * calls, chosen by the int mode.
 */
package app.dispatch;

import android.content.Context;
import android.os.Handler;

import com.elvetra.libs.entry_account.User;

import okhttp3.FormBody;

import org.json.JSONObject;

public final class TaskRunner implements Runnable {
    public final int mode;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * The arguments are stored untyped, and only the casts in run check their types, so a wrong
     * type throws ClassCastException when the task runs rather than when it is built.
     */
    public TaskRunner(Object target, Object arg1, Object arg2, Object arg3, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        Object arg1 = this.arg1;
        Object arg2 = this.arg2;
        Object arg3 = this.arg3;
        // Mode 1 picks one call; every other mode restores backup data.
        switch (mode) {
            // Only mode 1 treats target as a Handler for a static call; any other value, including
            // 0 or a negative, casts target to User.
            case 1:
                User.sendSocialLoginRequest((Handler) target, (String) arg1, (String) arg2, (FormBody.Builder) arg3);
                return;
            default:
                ((User) target).applyBackupData((JSONObject) arg1, (Context) arg2, (Handler) arg3);
                return;
        }
    }
}
