/*
 * Keeps the female button of a GenderChooserLayout in step with the shared gender field: checking
 * it sets gender to 0 and unchecks the male button, and unchecking it while gender is 0 checks it
 * again, so the current choice cannot be cleared by a tap.
 */
package brilerix;

import android.widget.CompoundButton;

import com.elvetra.libs.account.GenderChooserLayout;

public final class FemaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final GenderChooserLayout group;

    public FemaleCheckListener(GenderChooserLayout group) {
        this.group = group;
    }

    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (!isChecked) {
            if (group.gender == 0) {
                group.femaleButton.setChecked(true);
                group.femaleButton.refreshState();
            }
        } else {
            group.gender = 0;
            group.maleButton.setChecked(false);
            group.maleButton.refreshState();
        }
    }

}
