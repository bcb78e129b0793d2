/*
 * Handles a dialog button press by an action code chosen at construction, casting the stored
 * target to the type that code expects. Most codes dismiss the dialog and then finish an activity
 * or forward the click. Code 4 only calls showResults and leaves the dialog open, and code 7
 * clears stored entries before starting background work. A target of the wrong type for its code
 * throws ClassCastException.
 */
package app.download;

import android.content.DialogInterface;
import android.view.View;

import ads.DownloadTask;
import app.db.FavoriteDatabase;
import app.ui.ContentListClickListener;
import app.util.OwnerRunnable;
import com.elvetra.libs.ads.AdsListActivity;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.video.VideoCategoryListActivity;
import com.elvetra.libs.video.VideoListActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                ((AdsListActivity) this.target).finish();
                return;
            case 2:
                dialog.dismiss();
                ((DownloadTask) this.target).activity.finish();
                return;
            case 3:
                dialog.dismiss();
                // Code 3 accepts a null target and then only dismisses; a forwarded click always
                // receives a null view.
                if (this.target != null) {
                    ((View.OnClickListener) this.target).onClick(null);
                    return;
                }
                return;
            case 4:
                ((GamePracticeActivity) this.target).showResults();
                return;
            case 5:
                dialog.dismiss();
                ((VideoCategoryListActivity) this.target).finish();
                return;
            case 6:
                dialog.dismiss();
                ((VideoListActivity) this.target).finish();
                return;
            case 7:
                dialog.dismiss();
                FavoriteDatabase db = new FavoriteDatabase(((ContentListClickListener) this.target).activity);
                // baiId selects what is cleared: -1 deletes every row of fav_tbl, and -2 calls
                // clearRecent. Any other value clears nothing, but the database is still closed
                // and the thread still starts.
                int baiId = ((ContentListClickListener) this.target).activity.baiId;
                if (baiId == -1) {
                    // String literals are interned, so this lock is shared with any other code
                    // that synchronizes on the same constant. The delete is skipped when db.db is
                    // null.
                    synchronized ("LoigiaiFavoriteDB") {
                        if (db.db != null) {
                            db.db.execSQL("delete from fav_tbl");
                        }
                    }
                } else if (baiId == -2) {
                    db.clearRecent();
                }
                db.close();
                (new Thread(new OwnerRunnable(((ContentListClickListener) this.target).activity, 22))).start();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
