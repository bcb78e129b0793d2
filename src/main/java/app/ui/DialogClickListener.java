/*
 * Handles clicks in the settings dialogs, with behavior picked by the action code given at
 * construction. Action 0 serves as the OK button of the notify-days dialog and reloads the
 * activity's settings. Any other code treats which as the index of a reminder-count option: it
 * shows a toast with that label, stores which + 1 under TIME_IN_DAY in MY_REF, shows the count,
 * and cancels the dialog.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.vn.solrirex.R;
import com.vn.solrirex.SettingActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingActivity activity;

    public DialogClickListener(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        SettingActivity activity = this.activity;

        switch (action) {
            case 0:
                activity.loadSettings();
                break;
            default:
                Toast.makeText(activity, "" + activity.getResources().getString(R.string.remind_after_you) + activity.optionLabels[which],
                        Toast.LENGTH_SHORT).show();
                SharedPreferences pre = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pre.edit();
                // Positions start at 0 and counts at 1, so tapping the third option (which = 2)
                // stores and shows 3.
                edit.putInt("TIME_IN_DAY", which + 1);
                edit.commit();
                activity.remindCountText.setText("" + (which + 1));
                edit = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit.putInt("TIME_IN_DAY", which + 1);
                edit.commit();
                dialog.cancel();
                break;
        }
    }
}
