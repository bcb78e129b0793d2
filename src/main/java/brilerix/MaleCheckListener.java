/*
 * Mirrors the female listener for the male button: checking it sets gender to 1 and unchecks the
 * female button, and unchecking it while gender is 1 checks it again, so the two buttons never
 * both end up off once a choice is made.
 */
package brilerix;

import android.widget.CompoundButton;

import com.elvetra.libs.account.GenderChooserLayout;

public final class MaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final GenderChooserLayout group;

    public MaleCheckListener(GenderChooserLayout group) {
        this.group = group;
    }

    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (!isChecked) {
            if (group.gender == 1) {
                group.maleButton.setChecked(true);
                group.maleButton.refreshState();
            }
        } else {
            group.gender = 1;
            group.femaleButton.setChecked(false);
            group.femaleButton.refreshState();
        }
    }

}
