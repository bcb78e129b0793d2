/*
 * Handles three controls on the speaking settings screen. Type 0 closes it. Type 1 opens a
 * single-choice list of the activity's persons. Any other type opens the difficulty list. Each
 * dialog hands the pick to SpeakingOptionListener, which saves the index.
 */
package app.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.facebook.login.v_2;
import com.elvetra.libs.SettingSpeakingConversationActivity;

public final class SpeakingSettingClickListener implements View.OnClickListener {
    public final int type;
    public final SettingSpeakingConversationActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                activity.finish();
                return;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(2131755170);
                // The stored person index defaults to 0 and is capped at persons.length - 1. For
                // example, a stored 4 with 3 persons preselects 2. With no persons the cap gives
                // -1, which leaves no row checked.
                builder.setSingleChoiceItems(activity.persons, Math.min(activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("SpeakingSettingPerson", 0), activity.persons.length - 1), new SpeakingOptionListener(activity, 0));
                builder.show();
                return;
            default:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                builder2.setTitle(2131755167);
                String[] stringArray = activity.getResources().getStringArray(2130903048);
                // Difficulty preselection comes from v_2.getSpeakingDifficulty, clamped to the string array. The
                // choice is saved under SpeakingSettingDifficult.
                builder2.setSingleChoiceItems(stringArray, Math.min(v_2.getSpeakingDifficulty(activity), stringArray.length - 1), new SpeakingOptionListener(activity, 1));
                builder2.show();
                return;
        }
    }

    public SpeakingSettingClickListener(SettingSpeakingConversationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
