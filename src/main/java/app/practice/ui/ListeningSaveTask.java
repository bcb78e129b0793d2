/*
 * Saves the outcome of a listening practice and then closes the screen, using one Runnable class
 * in two modes. Mode 0 runs on a worker thread and writes every entry of allEntries through the
 * activity's database, then the lesson or the category's lessons, then the category progress.
 * After a short pause it posts a new mode-1 instance, with the same activity and dialog, through
 * runOnUiThread. Mode 1 dismisses the progress dialog and finishes the activity, so the dialog
 * passed in must be the one shown during the save.
 */
package app.practice.ui;

import android.app.ProgressDialog;

import com.elvetra.libs.entry.WordEntryBase;
import com.elvetra.libs.practice.ListeningPracticeActivity;

import java.util.ArrayList;

/**
 * Saves the results of a listening practice.
 *
 * Mode semantics:
 *   0     = saves the practised words, lesson and category on a background thread,
 *           waits briefly, then posts mode 1 to the UI thread
 *   other = UI task: dismiss the dialog and finish()
 */

public final class ListeningSaveTask implements Runnable {
    /**
     * Runs twice: first on a worker thread, then as mode 1 on the UI thread.
     */
    public final ListeningPracticeActivity activity;
    public final ProgressDialog dialog;
    public final int mode;

    public ListeningSaveTask(ListeningPracticeActivity activity, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Entries are saved one at a time; an empty list saves nothing, and the lesson and
                // category steps still run.
                for (WordEntryBase entry : (ArrayList<? extends WordEntryBase>) this.activity.allEntries) {
                    this.activity.database.saveWord(entry);
                }
                // A lesson takes precedence over the category lesson. The category is saved on its
                // own when non-null.
                if (this.activity.lesson != null) {
                    this.activity.database.saveLesson(this.activity.lesson);
                } else if (this.activity.category != null) {
                    this.activity.database.loadLessons(this.activity.category.getId());
                }
                if (this.activity.category != null) {
                    this.activity.database.updateCateProgress(this.activity.category.getId());
                }
                // Waits 200 ms before posting. An interrupt is swallowed and the task carries on.
                try { Thread.sleep(200); } catch (Exception ignored) { }
                // A finishing activity gets no mode 1 post, so the dialog is not dismissed by this
                // task.
                if (!this.activity.isFinishing()) {
                    // The new task carries the same dialog reference, so mode 1 dismisses exactly
                    // the dialog that was shown while saving.
                    this.activity.runOnUiThread(new ListeningSaveTask(this.activity, this.dialog, 1));
                }
                break;
            default:
                if (!this.activity.isFinishing()) {
                    // Dismissed before finish() so the dialog is not left attached to a closing
                    // window.
                    this.dialog.dismiss();
                    this.activity.finish();
                }
                break;
        }
    }
}
