/*
 * Click handler that finishes the activity without a transition animation and returns its intent
 * with a "check" extra holding the checkbox state. Action 0 returns result code 2 and does nothing
 * if the activity is already finishing; any other action returns 200.
 */
package ads;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.elvetra.libs.common.ActivityNeverAsk;

public final class NeverAskClickListener implements View.OnClickListener {
  public final int action;
  public final ActivityNeverAsk activity;

  public NeverAskClickListener(ActivityNeverAsk activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // The default label comes first in the source but only catches values other than 0, and it
    // ends with break, so it never falls into case 0.
    switch (action) {
      default:
        Intent returnIntent = activity.getIntent();
        CheckBox cb = (CheckBox) activity.findViewById(2131296432);
        boolean check = cb.isChecked();
        returnIntent.putExtra("check", check);
        activity.setResult(200, returnIntent);

          activity.finish();
          activity.overridePendingTransition(0, 0);
          break;
        case 0:
        if (!activity.isFinishing()) {
             returnIntent = activity.getIntent();
             cb = (CheckBox) activity.findViewById(2131296432);
            check = cb.isChecked();
            returnIntent.putExtra("check", check);
            activity.setResult(2, returnIntent);

          activity.finish();
          activity.overridePendingTransition(0, 0);
        }
    }
  }
}
