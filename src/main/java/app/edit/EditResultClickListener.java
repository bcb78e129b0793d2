/*
 * Closes an ActivityEdittext with a result when clicked. Type 0 compares the trimmed text in the
 * field with the activity's data and reports whether it changed. Any other type only cancels.
 */
package app.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvetra.libs.ActivityEdittext;

public final class EditResultClickListener implements View.OnClickListener {
    public final int type;
    public final ActivityEdittext activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Intent intent = new Intent();
                // Trimming means an edit that only adds or removes surrounding spaces counts as
                // unchanged. For example, "cat " against "cat" reports RESULT_CANCELED.
                // activity.data must be non-null, because equals is called on it.
                String trim = activity.editText.getText().toString().trim();
                // Only changed text reports RESULT_OK with the trimmed value. Unchanged text
                // reports RESULT_CANCELED.
                if (!activity.data.equals(trim)) {
                    intent.putExtra("result_data", trim);
                    // The launching intent's extras are copied into the result, so the caller gets
                    // back its own keys alongside result_data.
                    intent.putExtras(activity.getIntent());
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                }
                activity.finish();
                return;
            default:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
        }
    }

    public EditResultClickListener(ActivityEdittext activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
