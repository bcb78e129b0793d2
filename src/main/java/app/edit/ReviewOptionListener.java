package app.edit;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.elvetra.libs.SettingReviewActivity;

public final class ReviewOptionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SettingReviewActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        SettingReviewActivity settingReviewActivity = this.activity;
        switch (i2) {
            case 0:
                // Written before dismiss and loadSettings, so the reload reads the new choice.
                SharedPreferences.Editor edit = settingReviewActivity.getSharedPreferences("MY_REF", 0).edit();
                // The matching dialog in ReviewSettingClickListener opens with a value from v_2.getReviewTimeMove,
                // not a direct read of this key.
                edit.putInt("ReviewSettingTimeMove", i);
                edit.commit();
                dialogInterface.dismiss();
                settingReviewActivity.loadSettings();
                return;
            case 1:
                SharedPreferences.Editor edit2 = settingReviewActivity.getSharedPreferences("MY_REF", 0).edit();
                // Read back with default 2 and clamped to the array's last entry when the dialog
                // reopens.
                edit2.putInt("ReviewSettingTimeOff", i);
                edit2.commit();
                dialogInterface.dismiss();
                settingReviewActivity.loadSettings();
                return;
            case 2:
                SharedPreferences.Editor edit3 = settingReviewActivity.getSharedPreferences("MY_REF", 0).edit();
                edit3.putInt("ReviewSettingNumberSound", i);
                edit3.commit();
                dialogInterface.dismiss();
                settingReviewActivity.loadSettings();
                return;
            default:
                SharedPreferences.Editor edit4 = settingReviewActivity.getSharedPreferences("MY_REF", 0).edit();
                edit4.putInt("ReviewSettingDelayDisplay", i);
                edit4.commit();
                dialogInterface.dismiss();
                settingReviewActivity.loadSettings();
                return;
        }
    }

    public ReviewOptionListener(SettingReviewActivity settingReviewActivity, int i) {
        this.type = i;
        this.activity = settingReviewActivity;
    }
}
