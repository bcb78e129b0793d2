/*
 * The GamePracticeActivity counterpart of the listening save task: one Runnable class whose mode 0
 * stores the practice results and whose mode 1 closes the screen. Mode 0 writes each entry of
 * allEntries, then either the lesson or the category's lessons, then the category progress, and
 * finally posts a fresh mode-1 instance with the same dialog to the UI thread. Unlike the
 * listening version, it posts straight away with no pause after saving.
 */
package app.practice.ui;

import android.app.ProgressDialog;

import com.elvetra.libs.entry.WordEntryBase;
import com.elvetra.libs.practice.GamePracticeActivity;

import java.util.ArrayList;

/**
 * Mode 0 saves the practised words, the lesson and the category, then posts mode 1 to the UI
 * thread. Other modes dismiss the dialog and finish the activity.
 */
public final class PracticeSaveTask implements Runnable {
    public final GamePracticeActivity activity;
    public final ProgressDialog dialog;
    public final int mode;

    public PracticeSaveTask(GamePracticeActivity activity, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The unchecked cast requires every element of allEntries to be a WordEntryBase;
                // an empty list goes straight on to the lesson step.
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
                    this.activity.runOnUiThread(new PracticeSaveTask(this.activity, this.dialog, 1));
                }
                break;
            default:
                if (!this.activity.isFinishing()) {
                    // The activity may have begun finishing between the post and this run, so the
                    // check is made again here before the dialog is touched.
                    this.dialog.dismiss();
                    this.activity.finish();
                }
                break;
        }
    }
}
