/*
 * Maps a button index to an action. Indexes 0, 1 and 2 call finishWithOption with 1, 2 and 3, and
 * the activity must then be an ActivityOption. Any other index calls onBackPressed and requires a
 * ListeningPracticeActivity; the wrong type throws ClassCastException.
 */
package ads;

import android.app.Activity;
import android.view.View;

import com.elvetra.libs.common.ActivityOption;
import com.elvetra.libs.practice.ListeningPracticeActivity;

public final class OptionClickListener implements View.OnClickListener {
    public final int index;
    public final Activity activity;

    public OptionClickListener(Activity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                ((ActivityOption) activity).finishWithOption(1);
                break;
            case 1:
                ((ActivityOption) activity).finishWithOption(2);
                break;
            case 2:
                ((ActivityOption) activity).finishWithOption(3);
                break;
            default:
                ((ListeningPracticeActivity) activity).onBackPressed();
                break;
        }
    }
}
