/*
 * Click handler for VideoPlayActivity. Mode 0 acts on the current video entry: if its file exists
 * it asks before deleting, wiring OK to VideoDialogClickListener mode 2 and cancel to mode 3;
 * otherwise it calls showConfirmDialog. Any other mode finishes the activity.
 */
package app.video;

import android.app.AlertDialog;
import android.view.View;

import com.elvetra.libs.video.VideoPlayActivity;
import com.vn.solrirex.R;

public final class VideoDeleteClickListener implements View.OnClickListener {
    public VideoDeleteClickListener(VideoPlayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        VideoPlayActivity activity = this.activity;

        switch (mode) {
            case 0:
                // Without an entry there is nothing to save or delete, so the click is ignored.
                if (activity.entry != null) {
                    if (activity.entry.isFileExist()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.tf_video_file_save_confirm_delete);
                        // Mode 2 deletes the file and updates the back button; mode 3 only
                        // dismisses the dialog.
                        builder.setPositiveButton(android.R.string.ok, new VideoDialogClickListener(activity, 2));
                        builder.setNegativeButton(android.R.string.cancel, new VideoDialogClickListener(activity, 3));
                        builder.show();
                    } else {
                        VideoPlayActivity.showConfirmDialog(activity, activity.entry);
                    }
                }
                return;
            default:
                activity.finish();
                return;
        }
    }

    public final int mode;
    public final VideoPlayActivity activity;
}
