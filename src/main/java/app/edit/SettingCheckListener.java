package app.edit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.elvetra.libs.SettingReviewActivity;
import com.vn.solrirex.SettingActivity;

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Activity activity;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.type;
        Activity activity = this.activity;
        switch (i) {
            // Cases 0 to 2 commit synchronously. ReviewMessageCallback and
            // ReviewPageChangeListener read these keys on their next event.
            case 0:
                SettingReviewActivity settingReviewActivity = (SettingReviewActivity) activity;
                SharedPreferences.Editor edit = settingReviewActivity.getSharedPreferences("MY_REF", 0).edit();
                edit.putBoolean("ReviewSettingSound", z);
                edit.commit();
                return;
            case 1:
                SettingReviewActivity settingReviewActivity2 = (SettingReviewActivity) activity;
                SharedPreferences.Editor edit2 = settingReviewActivity2.getSharedPreferences("MY_REF", 0).edit();
                edit2.putBoolean("ReviewSettingAutoRepeat", z);
                edit2.commit();
                return;
            case 2:
                SettingReviewActivity settingReviewActivity3 = (SettingReviewActivity) activity;
                SharedPreferences.Editor edit3 = settingReviewActivity3.getSharedPreferences("MY_REF", 0).edit();
                edit3.putBoolean("ReviewSettingFlashCard", z);
                edit3.commit();
                return;
            default:
                // The reminder flag uses apply() instead of commit(). The in-memory value changes
                // at once and the disk write happens later.
                if (z) {
                    SettingActivity settingActivity = (SettingActivity) activity;
                    SharedPreferences.Editor edit4 = settingActivity.getSharedPreferences("MY_REF", 0).edit();
                    edit4.putBoolean("NOTIFY_STATE_REMIND", true);
                    edit4.apply();
                    // 0 is VISIBLE. Settings are reloaded only when enabling, so the time row
                    // shows current values.
                    settingActivity.timeLayout.setVisibility(0);
                    settingActivity.loadSettings();
                    return;
                }
                SettingActivity settingActivity2 = (SettingActivity) activity;
                SharedPreferences.Editor edit5 = settingActivity2.getSharedPreferences("MY_REF", 0).edit();
                edit5.putBoolean("NOTIFY_STATE_REMIND", false);
                edit5.apply();
                // 8 is GONE, so the hidden time row takes no space.
                settingActivity2.timeLayout.setVisibility(8);
                return;
        }
    }

    public SettingCheckListener(Activity activity, int i) {
        this.type = i;
        this.activity = activity;
    }
}
