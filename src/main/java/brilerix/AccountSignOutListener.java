/*
 * Handles the buttons of the sign-out confirmation dialog, with the action number chosen at
 * construction: 0 signs the user out and any other value only closes the dialog. Signing out sets
 * userData.userStatus to 2 and saves it, clears the stored log-in flag, clears the backup
 * controller, opens SignInActivity with type_signin set to 1 and finishes the account screen. The
 * host's target must be an AccountActivity, since both branches cast it.
 */
package brilerix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.gif.UiMessageHandler;

import com.facebook.login.v_2;
import com.elvetra.libs.account.AccountActivity;
import com.elvetra.libs.account.SignInActivity;

public final class AccountSignOutListener implements View.OnClickListener {
    private final int action;
    private final UiMessageHandler host;

    public AccountSignOutListener(UiMessageHandler host, int action) {
        this.action = action;
        this.host = host;
    }

    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                ((AccountActivity) host.target).editDialog.cancel();
                AccountActivity accountScreen = ((AccountActivity) host.target);
                // Status 2 is recorded before v_2.saveUserData receives the user data.
                accountScreen.userData.userStatus = 2;
                v_2.saveUserData(accountScreen, accountScreen.userData);
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(accountScreen).edit();
                pref.putBoolean("__PREFS_BOOLEAN_LOG_IN__", false);
                // commit writes synchronously, so the log-in flag is already false when
                // SignInActivity starts.
                pref.commit();
                accountScreen.user.getBackupController(accountScreen).clearAll();
                Intent signInIntent = new Intent(accountScreen, SignInActivity.class);
                signInIntent.putExtra("type_signin", 1);
                accountScreen.startActivity(signInIntent);
                // Finishing the account screen keeps the back button from returning to it after
                // sign-out.
                accountScreen.finish();
            }
            default ->  ((AccountActivity) host.target).editDialog.cancel();
        }
    }

}
