package app.edit;

import android.app.AlertDialog;
import android.view.View;

import com.facebook.login.v_2;
import com.elvetra.libs.SettingSpeakingConversationActivity;

public final class SpeakingSettingClickListener implements View.OnClickListener {
    public final int type;
    public final SettingSpeakingConversationActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        SettingSpeakingConversationActivity settingSpeakingConversationActivity = this.activity;
        switch (i) {
            case 0:
                settingSpeakingConversationActivity.finish();
                return;
            case 1:
                int i2 = SettingSpeakingConversationActivity.defaultValue;
                settingSpeakingConversationActivity.getClass();
                AlertDialog.Builder builder = new AlertDialog.Builder(settingSpeakingConversationActivity);
                builder.setTitle(2131755170);
                // The person list comes from the activity's persons array. The stored index is
                // clamped to its last entry.
                builder.setSingleChoiceItems(settingSpeakingConversationActivity.persons, Math.min(settingSpeakingConversationActivity.getSharedPreferences("MY_REF", 0).getInt("SpeakingSettingPerson", 0), settingSpeakingConversationActivity.persons.length - 1), new SpeakingOptionListener(settingSpeakingConversationActivity, 0));
                builder.show();
                return;
            default:
                int i3 = SettingSpeakingConversationActivity.defaultValue;
                settingSpeakingConversationActivity.getClass();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(settingSpeakingConversationActivity);
                builder2.setTitle(2131755167);
                String[] stringArray = settingSpeakingConversationActivity.getResources().getStringArray(2130903048);
                // Difficulty preselection comes from v_2.getSpeakingDifficulty, clamped to the string array. The
                // choice is saved under SpeakingSettingDifficult.
                builder2.setSingleChoiceItems(stringArray, Math.min(v_2.getSpeakingDifficulty(settingSpeakingConversationActivity), stringArray.length - 1), new SpeakingOptionListener(settingSpeakingConversationActivity, 1));
                builder2.show();
                return;
        }
    }

    public SpeakingSettingClickListener(SettingSpeakingConversationActivity settingSpeakingConversationActivity, int i) {
        this.type = i;
        this.activity = settingSpeakingConversationActivity;
    }
}
