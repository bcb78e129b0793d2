/*
 * Saves check box states to the MY_REF preferences, chosen by type. Types 0 to 2 commit the review
 * booleans. ReviewPageChangeListener reads ReviewSettingSound, and ReviewMessageCallback reads
 * ReviewSettingAutoRepeat. Any other type drives the reminder switch on a SettingActivity. It
 * stores NOTIFY_STATE_REMIND with apply and shows or hides timeLayout to match.
 */
package app.edit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.vn.solrirex.SettingActivity;

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Activity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.type) {
            // These types write with commit, so the value is on disk before the call returns.
            case 0:
                SharedPreferences.Editor edit = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit.putBoolean("ReviewSettingSound", isChecked);
                edit.commit();
                return;
            case 1:
                SharedPreferences.Editor edit2 = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit2.putBoolean("ReviewSettingAutoRepeat", isChecked);
                edit2.commit();
                return;
            case 2:
                SharedPreferences.Editor edit3 = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit3.putBoolean("ReviewSettingFlashCard", isChecked);
                edit3.commit();
                return;
            default:
                if (isChecked) {
                    // This branch casts activity to SettingActivity, so the reminder type must be
                    // built with that activity.
                    SettingActivity settingActivity = (SettingActivity) activity;
                    SharedPreferences.Editor edit4 = settingActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                    edit4.putBoolean("NOTIFY_STATE_REMIND", true);
                    // apply updates the in-memory value at once and writes to disk in the
                    // background. A following loadSettings therefore sees true.
                    edit4.apply();
                    // Settings are reloaded only when enabling, so the time row shows current
                    // values.
                    settingActivity.timeLayout.setVisibility(View.VISIBLE);
                    settingActivity.loadSettings();
                    return;
                }
                SettingActivity settingActivity2 = (SettingActivity) activity;
                SharedPreferences.Editor edit5 = settingActivity2.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit5.putBoolean("NOTIFY_STATE_REMIND", false);
                edit5.apply();
                // GONE, so the hidden time row takes no space.
                settingActivity2.timeLayout.setVisibility(View.GONE);
                return;
        }
    }

    public SettingCheckListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
