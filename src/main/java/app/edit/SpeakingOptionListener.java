/*
 * Saves the option picked in a speaking settings dialog. Type 0 stores the chosen row index under
 * SpeakingSettingPerson, and any other type stores it under SpeakingSettingDifficult. Both then
 * close the dialog and reload the activity's settings. The indexes match the rows shown by
 * SpeakingSettingClickListener types 1 and 2.
 */
package app.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.elvetra.libs.SettingSpeakingConversationActivity;

public final class SpeakingOptionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SettingSpeakingConversationActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                SharedPreferences.Editor edit = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit.putInt("SpeakingSettingPerson", which);
                // Committing before loadSettings lets the reload read the new index.
                edit.commit();
                dialogInterface.dismiss();
                activity.loadSettings();
                return;
            default:
                SharedPreferences.Editor edit2 = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit2.putInt("SpeakingSettingDifficult", which);
                edit2.commit();
                dialogInterface.dismiss();
                activity.loadSettings();
                return;
        }
    }

    public SpeakingOptionListener(SettingSpeakingConversationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
