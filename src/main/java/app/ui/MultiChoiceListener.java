package app.ui;

import android.content.DialogInterface;

import com.facebook.login.v_2;
import com.vn.solrirex.SettingActivity;

/**
 * Day-selection handler. It writes into the array shown by the dialog, so dialog state and
 * dayFlags stay the same object.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final SettingActivity activity;

    public MultiChoiceListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        SettingActivity activity = this.activity;

        // Both branches set the tapped entry in dayFlags, pass the whole array to v_2.setNotifyDays, and then
        // reload settings.
        if (isChecked) {
            activity.dayFlags[which] = true;
            v_2.setNotifyDays(activity, activity.dayFlags);
        } else {
            activity.dayFlags[which] = false;
            v_2.setNotifyDays(activity, activity.dayFlags);
        }
        activity.loadSettings();
    }
}
