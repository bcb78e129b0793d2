/*
 * A click listener whose mode chooses between starting background work on the activity's current
 * record and closing the activity.
 */
package app.pro;

import android.view.View;

import com.dordalia.ActivityPro;

public final class ActivityClickListener implements View.OnClickListener {
    public final ActivityPro activity;
    public final int mode;

    public ActivityClickListener(ActivityPro activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // With no current record the click does nothing, and no loading message appears.
                if (activity.currentRecord == null) {
                    return;
                }
                activity.showLoading(activity.getString(R.string.onconvert));
                // The work runs on a new thread, off the UI thread, with this listener and code 11
                // handed to OwnerRunnable.
                new Thread(new app.util.OwnerRunnable(this, 11)).start();
                return;
            }
            // Any mode other than 0 finishes the activity.
            default: {
                activity.finish();
                return;
            }
        }
    }
}
