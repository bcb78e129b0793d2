package app.edit;

import android.content.Intent;
import android.view.View;

import com.elvetra.libs.ActivityEdittext;

public final class EditResultClickListener implements View.OnClickListener {
    public final int type;
    public final ActivityEdittext activity;

    /**
     * Type 0 confirms the edit; any other type cancels it.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        ActivityEdittext activityEdittext = this.activity;
        switch (i) {
            case 0:
                Intent intent = new Intent();
                String trim = activityEdittext.editText.getText().toString().trim();
                // Only changed text reports RESULT_OK (-1) with the trimmed value. Unchanged text
                // reports RESULT_CANCELED (0).
                if (!activityEdittext.data.equals(trim)) {
                    intent.putExtra("result_data", trim);
                    // This runs after putExtra, so a "result_data" key among the launching extras
                    // overwrites the trimmed value.
                    intent.putExtras(activityEdittext.getIntent());
                    activityEdittext.setResult(-1, intent);
                } else {
                    activityEdittext.setResult(0, intent);
                }
                activityEdittext.finish();
                return;
            default:
                // Cancel carries no data intent at all.
                activityEdittext.setResult(0);
                activityEdittext.finish();
                return;
        }
    }

    public EditResultClickListener(ActivityEdittext activityEdittext, int i) {
        this.type = i;
        this.activity = activityEdittext;
    }
}
