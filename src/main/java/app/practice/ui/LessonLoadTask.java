package app.practice.ui;

import android.app.ProgressDialog;

import com.elvetra.libs.entry.WordEntryBase;
import com.elvetra.libs.practice.GamePracticeActivity;

import java.util.ArrayList;

/**
 * Mode 0 saves the practised words, the lesson and the category, then posts mode 1 to the UI
 * thread. Other modes dismiss the dialog and finish the activity.
 */
public final class LessonLoadTask implements Runnable {
    public final GamePracticeActivity activity;
    public final ProgressDialog dialog;
    public final int mode;

    public LessonLoadTask(GamePracticeActivity activity, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ProgressDialog progressDialog = this.dialog;
        switch (mode) {
            case 0:
                for (WordEntryBase entry : (ArrayList<? extends WordEntryBase>) this.activity.allEntries) {
                    this.activity.database.saveWord(entry);
                }
                // A lesson takes precedence. The category lesson is saved only when lesson is
                // null.
                if (this.activity.lesson != null) {
                    this.activity.database.saveLesson(this.activity.lesson);
                } else if (this.activity.category != null) {
                    this.activity.database.loadLessons(this.activity.category.getId());
                }
                // The category itself is saved whether or not a lesson exists.
                if (this.activity.category != null) {
                    this.activity.database.updateCateProgress(this.activity.category.getId());
                }
                // When finishing, mode 1 is never posted, so this task does not dismiss the
                // dialog.
                if (!this.activity.isFinishing()) {
                    // Dialog and finish() are UI-thread calls, so they are posted with
                    // runOnUiThread.
                    this.activity.runOnUiThread(new LessonLoadTask(this.activity, progressDialog, 1));
                }
                break;
            default:
                int state = GamePracticeActivity.noModeValue;
                if (!this.activity.isFinishing()) {
                    progressDialog.dismiss();
                    this.activity.finish();
                }
                break;
        }
    }
}
