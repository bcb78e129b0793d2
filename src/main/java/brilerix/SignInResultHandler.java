/*
 * Acts as a Handler callback whose behavior is fixed by kind: kind 0 finishes a sign-in on a
 * SignInActivity using the UserData payload, and any other kind hands the message to
 * User.onBackupPostResult with the payload as a Handler. On a sign-in it dismisses the progress
 * dialog, then on userStatus 1 marks the user logged in, saves the data, opens AccountActivity
 * unless signInType is 2, and finishes; otherwise it shows an error chosen by providerType. The
 * context and payload must match the kind, since both are cast without checks.
 */
package brilerix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.facebook.login.v_2;
import com.elvetra.libs.account.AccountActivity;
import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;

public final class SignInResultHandler implements Handler.Callback {
    private final Context context;
    private final Object payload;
    private final int kind;

    public SignInResultHandler(Context context, Object payload, int kind) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    public final boolean handleMessage(Message msg) {
        switch (kind) {
            case 0 -> {
                SignInActivity signInActivity = ((SignInActivity) context);
                UserData userData = ((UserData) payload);
                // A finishing activity is left alone, so no dialog or activity work is done on a
                // closing screen.
                if (!signInActivity.isFinishing()) {
                    if (signInActivity.progressDialog != null) {
                        try {
                            // dismiss can throw if the dialog's window is gone; the error is
                            // ignored and the field is cleared either way so it is not dismissed
                            // twice.
                            signInActivity.progressDialog.dismiss();
                        } catch (Exception ignored) {}
                        signInActivity.progressDialog = null;
                    }
                    if (userData.userStatus == 1) {
                        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(signInActivity).edit();
                        pref.putBoolean("__PREFS_BOOLEAN_LOG_IN__", true);
                        pref.commit();
                        v_2.saveUserData(signInActivity, userData);
                        // With signInType 2 the activity just finishes, returning to the screen
                        // that opened it instead of starting AccountActivity.
                        if (signInActivity.signInType != 2) {
                            Intent account_act_in = new Intent(signInActivity, AccountActivity.class);
                            signInActivity.startActivity(account_act_in);
                        }
                        signInActivity.finish();
                    } else if (userData.providerType == 3) {
                        signInActivity.showSignInError(1);
                    } else {
                        signInActivity.showSignInError(0);
                    }
                } else {
                    return false;
                }
            }
            default -> {
                return User.onBackupPostResult(context, (Handler) payload, msg);
            }
        }
        // Kind 0 always returns false, so the Handler's own handleMessage still runs for the
        // message.
        return false;
    }
}
