/*
 * Dialog button handler for VideoPlayActivity whose mode picks the action: modes 0 and 1 close the
 * dialog and finish the activity, mode 2 deletes the saved video file and refreshes the back
 * button, and other modes only dismiss.
 */
package app.video;

import android.content.DialogInterface;

import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.video.VideoPlayActivity;
import com.vn.solrirex.R;

public final class VideoDialogClickListener implements DialogInterface.OnClickListener {
    public VideoDialogClickListener(VideoPlayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final VideoPlayActivity activity;
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        VideoPlayActivity activity = this.activity;

        switch (mode) {
            case 0:
                dialog.dismiss();
                activity.finish();
                return;
            case 1:
                dialog.dismiss();
                activity.finish();
                return;
            case 2:
                activity.entry.deleteFile();
                VideoEntry videoEntry = activity.entry;
                // The file state is read again after deleting, so the icon shows done only if the
                // file is still there, the same choice VideoStatusRunnable mode 0 makes.
                if (videoEntry != null && videoEntry.isFileExist()) {
                    activity.backButton.setImageResource(R.drawable.ic_done_white_36dp);
                } else {
                    activity.backButton.setImageResource(R.drawable.ic_arrow_down_white_36dp);
                }
                // Mode 2 dismisses the dialog but leaves the activity open.
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
