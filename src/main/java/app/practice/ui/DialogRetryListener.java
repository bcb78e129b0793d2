/*
 * Dialog click listener that ignores both the dialog and the button pressed, and always asks the
 * listening practice activity to refresh its view.
 */
package app.practice.ui;

import android.content.DialogInterface;

import com.elvetra.libs.practice.ListeningPracticeActivity;

/** Dialog button listener that refreshes the listening practice view. */
public final class DialogRetryListener implements DialogInterface.OnClickListener {
    public final ListeningPracticeActivity activity;

    public DialogRetryListener(ListeningPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.refreshView();
    }
}
