/*
 * Handles the clicks of an AccountActivity's edit dialog, with the action number fixed at
 * construction choosing what a click does, so one class serves many dialog buttons. Every branch
 * cancels editDialog. Actions 1 and 2 start an AccountRequestTask with different request codes and
 * show the progress overlay; 3 and 7 copy an EditText's text into the matching label and field of
 * userData; 5 stores the gender chosen in GenderChooserLayout. Every branch that changes userData
 * passes it to v_2.saveUserData right away, so each edit is persisted on its own.
 */
package brilerix;

import android.view.View;
import android.widget.EditText;

import com.facebook.login.v_2;
import com.elvetra.libs.account.AccountActivity;
import com.elvetra.libs.account.GenderChooserLayout;

import imagechooser.AccountRequestTask;

public final class AccountClickListener implements View.OnClickListener {

    private final int action;
    private final AccountActivity activity;

    public AccountClickListener(AccountActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (action) {
            case 0 -> activity.editDialog.cancel();
            case 1 -> {
                activity.editDialog.cancel();
                activity.imageChooser = new AccountRequestTask(activity, 294);
                // The callback is set right after construction so results of the task are
                // delivered to the activity.
                activity.imageChooser.callback = activity;
                try {
                    // Any exception from showing the overlay is caught and dropped; the task is
                    // still assigned, so it runs even if the overlay stays hidden.
                    activity.progressOverlay.setVisibility(View.VISIBLE);
                } catch (IllegalArgumentException e2) {
                    e2.toString();
                } catch (Exception e3) {
                    e3.toString();
                }
            }
            case 2 -> {
                activity.editDialog.cancel();
                activity.imageChooser = new AccountRequestTask(activity, 291);
                activity.imageChooser.callback = activity;
                try {
                    activity.progressOverlay.setVisibility(View.VISIBLE);
                } catch (IllegalArgumentException e2) {
                    e2.toString();
                } catch (Exception e3) {
                    e3.toString();
                }
            }
            case 3 -> {
                // The keyboard is hidden and the text read before cancel, while the dialog's
                // content view is still showing.
                ads.AppUtils.hideKeyboard(activity, activity.editDialog.contentView.findViewById(2131296797));
                String textTemp = ((EditText) activity.editDialog.contentView.findViewById(2131296797)).getText().toString();
                activity.editDialog.cancel();
                activity.locationText.setText(textTemp);
                activity.userData.location = textTemp;
                v_2.saveUserData(activity, activity.userData);
            }
            case 4 -> {
                ads.AppUtils.hideKeyboard(activity, activity.editDialog.contentView.findViewById(2131296797));
                activity.editDialog.cancel();
            }
            case 5 -> {
                activity.editDialog.cancel();
                // Index 1 (male) maps to 0 and 0 (female) maps to 1, as in UserData.Gender. Any other
                // index, such as no choice, is stored as 2.
                int gender = 2;
                // The cast requires that the dialog for action 5 uses a GenderChooserLayout as its
                // whole content view.
                int genderIndex = ((GenderChooserLayout) activity.editDialog.contentView).gender;
                if (genderIndex == 1) {
                    gender = 0;
                } else if (genderIndex == 0) {
                    gender = 1;
                }
                // The label and the stored value both use the mapped code, so the screen matches
                // what is saved.
                activity.genderText.setText(AccountActivity.getGenderLabel(gender, activity));
                activity.userData.gender = gender;
                v_2.saveUserData(activity, activity.userData);
            }
            case 6 -> activity.editDialog.cancel();
            case 7 -> {
                // Actions 7 and 8 use a different EditText ID from actions 3 and 4.
                ads.AppUtils.hideKeyboard(activity, activity.editDialog.contentView.findViewById(2131296799));
                String mobileTemp = ((EditText) activity.editDialog.contentView.findViewById(2131296799)).getText().toString();
                activity.editDialog.cancel();
                activity.mobileText.setText(mobileTemp);
                activity.userData.mobile = mobileTemp;
                v_2.saveUserData(activity, activity.userData);
            }
            case 8 -> {
                ads.AppUtils.hideKeyboard(activity, activity.editDialog.contentView.findViewById(2131296799));
                activity.editDialog.cancel();
            }
            // Any action number other than 0 to 8 only closes the dialog.
            default -> activity.editDialog.cancel();
        }
    }

}
