/*
 * Opens review settings dialogs or flips check boxes, depending on type. Types 0 to 3 each build a
 * single-choice AlertDialog from a string array resource. Each dialog preselects the stored row
 * index and hands the pick to ReviewOptionListener of the same type number, which saves it. Types
 * 4, 5 and 6 toggle the auto-repeat, flash card and sound check boxes.
 */
package app.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.facebook.login.v_2;
import com.elvetra.libs.SettingReviewActivity;

public final class ReviewSettingClickListener implements View.OnClickListener {
    public final int type;
    public final SettingReviewActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(2131755519);
                String[] stringArray = activity.getResources().getStringArray(2130903055);
                // Preselection comes from v_2.getReviewTimeMove, clamped the same way. The choice is saved by
                // ReviewOptionListener type 0.
                builder.setSingleChoiceItems(stringArray, Math.min(v_2.getReviewTimeMove(activity), stringArray.length - 1), new ReviewOptionListener(activity, 0));
                builder.show();
                return;
            case 1:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                builder2.setTitle(2131755520);
                String[] stringArray2 = activity.getResources().getStringArray(2130903056);
                // The time-off row defaults to index 2 when unset. Math.min caps it at the last
                // row. For example, a stored 7 with 5 rows preselects 4.
                builder2.setSingleChoiceItems(stringArray2, Math.min(activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingTimeOff", 2), stringArray2.length - 1), new ReviewOptionListener(activity, 1));
                builder2.show();
                return;
            case 2:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
                builder3.setTitle(2131755517);
                String[] stringArray3 = activity.getResources().getStringArray(2130903054);
                // The sound-count row defaults to 0 and is capped to the array length in the same
                // way.
                builder3.setSingleChoiceItems(stringArray3, Math.min(activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingNumberSound", 0), stringArray3.length - 1), new ReviewOptionListener(activity, 2));
                builder3.show();
                return;
            case 3:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(activity);
                builder4.setTitle(2131755514);
                String[] stringArray4 = activity.getResources().getStringArray(2130903053);
                // The delay-display row defaults to 0 and is capped to the last row of its array.
                builder4.setSingleChoiceItems(stringArray4, Math.min(activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingDelayDisplay", 0), stringArray4.length - 1), new ReviewOptionListener(activity, 3));
                builder4.show();
                return;
            case 4:
                // Toggling through setChecked changes the state, so any OnCheckedChangeListener on
                // the box fires as it would for a direct tap.
                CompoundButton compoundButton = activity.autoRepeatCheck;
                compoundButton.setChecked(!compoundButton.isChecked());
                return;
            case 5:
                CompoundButton compoundButton2 = activity.flashCardCheck;
                compoundButton2.setChecked(!compoundButton2.isChecked());
                return;
            default:
                CompoundButton compoundButton3 = activity.soundCheck;
                compoundButton3.setChecked(!compoundButton3.isChecked());
                return;
        }
    }

    public ReviewSettingClickListener(SettingReviewActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
