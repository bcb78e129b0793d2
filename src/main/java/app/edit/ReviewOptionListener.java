/*
 * Saves the option picked in a review settings dialog, chosen by type. Each type writes the chosen
 * row index, `which`, as an int under its own key in the MY_REF preferences. It then closes the
 * dialog and calls loadSettings on the activity so the screen shows the new value. Types 0 to 3
 * match the dialogs opened by ReviewSettingClickListener types 0 to 3.
 */
package app.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.elvetra.libs.SettingReviewActivity;

public final class ReviewOptionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SettingReviewActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                SharedPreferences.Editor edit = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                // The matching dialog in ReviewSettingClickListener opens with a value from v_2.getReviewTimeMove,
                // not a direct read of this key.
                edit.putInt("ReviewSettingTimeMove", which);
                // commit writes before loadSettings runs, so the reload reads the new value.
                edit.commit();
                dialogInterface.dismiss();
                activity.loadSettings();
                return;
            case 1:
                SharedPreferences.Editor edit2 = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit2.putInt("ReviewSettingTimeOff", which);
                edit2.commit();
                dialogInterface.dismiss();
                activity.loadSettings();
                return;
            case 2:
                SharedPreferences.Editor edit3 = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit3.putInt("ReviewSettingNumberSound", which);
                edit3.commit();
                dialogInterface.dismiss();
                activity.loadSettings();
                return;
            default:
                SharedPreferences.Editor edit4 = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit4.putInt("ReviewSettingDelayDisplay", which);
                edit4.commit();
                dialogInterface.dismiss();
                activity.loadSettings();
                return;
        }
    }

    public ReviewOptionListener(SettingReviewActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
