/*
 * Sends a view click, by id, to the owner the listener was built with. Each case casts owner to
 * the type its id expects: an activity for back and finish, the video list adapter, a lesson view
 * or a practice tile. An owner of another type fails with ClassCastException at click time, not at
 * construction. Unknown ids are ignored.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import ads.DismissClickListener;

import app.download.DownloadDialogClickListener;
import app.download.VideoListAdapter;

import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.video.VideoPlayActivity;
import com.vn.solrirex.R;

/**
 * The app's small click listeners: each id is the body of one listener, run for its owner.
 */
public final class OwnerClickListener implements View.OnClickListener {
    public final Object owner;
    public final int id;

    public OwnerClickListener(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 3:
            case 5:
            case 7:
            case 10:
            case 11:
                // The back button of BasePopupSearchActivity (3), AdsListActivity (5),
                // HistoryDetailActivity (7), VideoCategoryListActivity (10) and VideoListActivity (11).
                ((Activity) this.owner).onBackPressed();
                break;
            case 4: {
                // VideoListAdapter's row icon: a saved video can be deleted, another one downloaded.
                VideoListAdapter adapter = (VideoListAdapter) this.owner;
                Activity activity = adapter.activity;
                VideoEntry entry = (VideoEntry) view.getTag();
                // When the file exists, a delete confirmation appears and its OK button hands the
                // entry to DownloadDialogClickListener mode 0; otherwise VideoPlayActivity shows
                // its own confirm dialog.
                if (entry.isFileExist()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.tf_video_file_save_confirm_delete);
                    builder.setPositiveButton(android.R.string.ok, new DownloadDialogClickListener(activity, entry, 0));
                    builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(4));
                    // The rows are bound again when the dialog closes, so a deleted video shows its download icon.
                    builder.setOnDismissListener(dialog -> adapter.notifyDataSetChanged());
                    builder.show();
                } else {
                    VideoPlayActivity.showConfirmDialog(activity, entry);
                }
                break;
            }
            case 2: {
                // LessonView's image: plays the lesson's audio.
                app.pro.LessonView lessonView = (app.pro.LessonView) this.owner;
                // Each LessonView keeps one player. It is created on the first tap and reset on
                // later taps, which stops any audio still playing and returns the player to the
                // idle state that setDataSource needs.
                if (lessonView.player == null)
                    lessonView.player = new android.media.MediaPlayer();
                else
                    lessonView.player.reset();
                try {
                    lessonView.player.setDataSource(lessonView.lesson.getMp3());
                    lessonView.player.setOnPreparedListener(new app.pro.MediaPreparedListener(lessonView, 2));
                    // Preparation runs asynchronously, and MediaPreparedListener mode 2 runs only
                    // once the player is ready.
                    lessonView.player.prepareAsync();
                } catch (Exception e) {
                }
                break;
            }
            case 9: {
                // A small tile of a practice row: the tile host queues it.
                app.practice.ui.WordTile tile = (app.practice.ui.WordTile) this.owner;
                ((com.elvetra.libs.practice.ListeningPracticeActivity) tile.host).queueTile(tile);
                break;
            }
            case 6:
                // ChatRatingActivity's close button: no rating is returned.
                ((Activity) this.owner).finish();
                break;
            default:
                break;
        }
    }
}
