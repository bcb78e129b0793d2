/*
 * Links a progress dialog's cancel event to its WebserviceTask, so cancelling the dialog calls
 * cancel(true) on that task.
 */
package app.task;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog cancels the task, so no result is posted.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final WebserviceTask task;

    public ProgressCancelListener(WebserviceTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
