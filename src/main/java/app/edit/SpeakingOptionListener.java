package app.edit;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.elvetra.libs.SettingSpeakingConversationActivity;

public final class SpeakingOptionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SettingSpeakingConversationActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        SettingSpeakingConversationActivity settingSpeakingConversationActivity = this.activity;
        switch (i2) {
            case 0:
                SharedPreferences.Editor edit = settingSpeakingConversationActivity.getSharedPreferences("MY_REF", 0).edit();
                edit.putInt("SpeakingSettingPerson", i);
                // Committed synchronously before loadSettings, so the reload shows the new choice.
                edit.commit();
                dialogInterface.dismiss();
                settingSpeakingConversationActivity.loadSettings();
                return;
            default:
                SharedPreferences.Editor edit2 = settingSpeakingConversationActivity.getSharedPreferences("MY_REF", 0).edit();
                edit2.putInt("SpeakingSettingDifficult", i);
                edit2.commit();
                dialogInterface.dismiss();
                settingSpeakingConversationActivity.loadSettings();
                return;
        }
    }

    public SpeakingOptionListener(SettingSpeakingConversationActivity settingSpeakingConversationActivity, int i) {
        this.type = i;
        this.activity = settingSpeakingConversationActivity;
    }
}
