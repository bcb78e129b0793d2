package app.dispatch;

import android.content.Context;
import android.os.Handler;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.elvetra.libs.entry_account.User;

import okhttp3.o_2;

import org.json.JSONObject;

/**
 * Holds a mode and up to four values; run() casts them to the types the chosen call expects, so
 * each mode must be built with matching argument types.
 */
public final class TaskRunner implements Runnable {
    public final int mode;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public TaskRunner(Object owner, Object param0, Object param1, Object param2, int mode) {
        this.mode = mode;
        this.target = owner;
        this.arg1 = param0;
        this.arg2 = param1;
        this.arg3 = param2;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        Object arg1 = this.arg1;
        Object arg2 = this.arg2;
        Object arg3 = this.arg3;
        // Modes 0 and 1 each pick one call; every other mode, not just 2, restores backup data.
        switch (mode) {
            case 0:
                DefaultScheduler.a((DefaultScheduler) target, (TransportContext) arg1, (TransportScheduleCallback) arg2, (EventInternal) arg3);
                return;
            case 1:
                User.postSocialLogin((Handler) target, (String) arg1, (String) arg2, (o_2) arg3);
                return;
            default:
                User.restoreBackupData((User) target, (JSONObject) arg1, (Context) arg2, (Handler) arg3);
                return;
        }
    }
}
