/*
 * Handles taps on the chat filter screen, where each action code stands for one option button or
 * for the confirm button. Option codes keep each group (country, membership, age, gender) to one
 * checked choice by clearing the others. The first choice of each group (countryAny, memberAny,
 * ageAny, genderOther) is always allowed; the others apply only when v_2.N(activity) returns true,
 * and otherwise the upgrade dialog opens and the tapped option is unchecked. The confirm code
 * reads the final checks, saves them to shared preferences and hands them back to the caller in a
 * result intent.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.facebook.login.v_2;
import com.elvetra.libs.chat.ChatFilterActivity;

public final class ChatFilterClickListener implements View.OnClickListener
{
    public final ChatFilterActivity activity;
    /**
     * Codes: 0 and 1 country, 2 confirm, 3 and 4 membership, 5 to 7 age, 8 and 9 gender; 10 and
     * any other unmatched value act as the female gender option.
     */
    public final int action;

    public ChatFilterClickListener(ChatFilterActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        switch (action)
        {
            // Turns on any country and clears same country, so the pair stays exclusive without a
            // RadioGroup.
            case 0:
                activity.countryAny.setChecked(true);
                activity.countrySame.setChecked(false);
                break;
            case 1:
                // When v_2.N(activity) is false the tapped box is set back to unchecked, so same
                // country never stays selected without the upgrade, and any country keeps whatever
                // state it had.
                if (v_2.N(activity))
                {
                    activity.countryAny.setChecked(false);
                    activity.countrySame.setChecked(true);
                }
                else
                {
                    activity.showUpgradeDialog();
                    activity.countrySame.setChecked(false);
                }
                break;
            case 2:
                // Saved choices live under these exact key names, so renaming a key loses what
                // users saved before.
                settings = activity.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);
                // Copying the launching intent's extras keeps what the caller passed; the filter
                // values put below overwrite any same-named keys.
                Intent intent = new Intent();
                intent.putExtras(activity.getIntent());
                // Check order decides the result: other wins over male, and female is the
                // fallback, so gender 1 is sent and saved even when no gender box is checked at
                // all.
                if (activity.genderOther.isChecked())
                {
                    intent.putExtra("gender", 2);
                    // Each group opens and commits its own editor; commit writes synchronously
                    // before returning, so every value is on disk by the time finish runs.
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_GENDER", 2);
                    editor.commit();
                }
                else if (activity.genderMale.isChecked())
                {
                    intent.putExtra("gender", 0);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_GENDER", 0);
                    editor.commit();
                }
                else
                {
                    intent.putExtra("gender", 1);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_GENDER", 1);
                    editor.commit();
                }
                // Member 0 means any, 1 means members only, and the same number goes to both the
                // extra and FILER_CHAT_MEMBER.
                if (activity.memberAny.isChecked())
                {
                    intent.putExtra("member", 0);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_MEMBER", 0);
                    editor.commit();
                }
                else
                {
                    intent.putExtra("member", 1);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_MEMBER", 1);
                    editor.commit();
                }
                if (activity.countryAny.isChecked())
                {
                    intent.putExtra("country", 0);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_COUNTRY", 0);
                    editor.commit();
                }
                else
                {
                    intent.putExtra("country", 1);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_COUNTRY", 1);
                    editor.commit();
                }
                // Any age sends 0 to 1000, young sends 0 to 20, and the fallback sends 20 to 1000;
                // FILER_CHAT_AGE stores the choice index 0, 1 or 2, not the bounds.
                if (activity.ageAny.isChecked())
                {
                    intent.putExtra("age_min", 0);
                    intent.putExtra("age_max", 1000);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_AGE", 0);
                    editor.commit();
                }
                else if (activity.ageYoung.isChecked())
                {
                    intent.putExtra("age_min", 0);
                    intent.putExtra("age_max", 20);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_AGE", 1);
                    editor.commit();
                }
                else
                {
                    intent.putExtra("age_min", 20);
                    intent.putExtra("age_max", 1000);
                    editor = settings.edit();
                    editor.putInt("FILER_CHAT_AGE", 2);
                    editor.commit();
                }
                // The caller receives the filled intent before the screen closes.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 3:
                activity.memberAny.setChecked(true);
                activity.memberOnly.setChecked(false);
                break;
            case 4:
                if (v_2.N(activity))
                {
                    activity.memberAny.setChecked(false);
                    activity.memberOnly.setChecked(true);
                }
                else
                {
                    activity.showUpgradeDialog();
                    activity.memberOnly.setChecked(false);
                }
                break;
            case 5:
                // Clears both narrower age choices so only one of the three stays checked.
                activity.ageAny.setChecked(true);
                activity.ageYoung.setChecked(false);
                activity.ageOld.setChecked(false);
                break;
            case 6:
                // An allowed age choice clears the other two boxes; a refused one resets only the
                // tapped box and leaves the rest as they were.
                if (v_2.N(activity))
                {
                    activity.ageAny.setChecked(false);
                    activity.ageYoung.setChecked(true);
                    activity.ageOld.setChecked(false);
                }
                else
                {
                    activity.showUpgradeDialog();
                    activity.ageYoung.setChecked(false);
                }
                break;
            case 7:
                if (v_2.N(activity))
                {
                    activity.ageAny.setChecked(false);
                    activity.ageYoung.setChecked(false);
                    activity.ageOld.setChecked(true);
                }
                else
                {
                    activity.showUpgradeDialog();
                    activity.ageOld.setChecked(false);
                }
                break;
            // Other is the ungated gender choice, so it can always replace a gated one.
            case 8:
                activity.genderOther.setChecked(true);
                activity.genderMale.setChecked(false);
                activity.genderFemale.setChecked(false);
                break;
            case 9:
                if (v_2.N(activity))
                {
                    activity.genderOther.setChecked(false);
                    activity.genderMale.setChecked(true);
                    activity.genderFemale.setChecked(false);
                }
                else
                {
                    activity.showUpgradeDialog();
                    activity.genderMale.setChecked(false);
                }
                break;
            // Same gating as code 9: when allowed, female becomes the only checked gender; when
            // refused, only the female box is reset.
            default:
                if (v_2.N(activity))
                {
                    activity.genderOther.setChecked(false);
                    activity.genderMale.setChecked(false);
                    activity.genderFemale.setChecked(true);
                }
                else
                {
                    activity.showUpgradeDialog();
                    activity.genderFemale.setChecked(false);
                }
        }
    }
}
