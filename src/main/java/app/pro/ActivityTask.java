/*
 * A Runnable whose mode picks one of three jobs for a lesson activity. Mode 0 syncs word scores
 * with the database and posts a conclusion string. Mode 1 saves lesson and category progress and
 * then posts back. Any other mode starts recordSound. The first two end with runOnUiThread, so
 * their results reach the views on the UI thread.
 */
package app.pro;

import app.data.ChatLibDatabase;

import com.dordalia.BaseActivityPro;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.WordEntryBase;

import java.util.ArrayList;

public final class ActivityTask implements Runnable {
    public final BaseActivityPro activity;
    public final int mode;

    public ActivityTask(BaseActivityPro activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            {
                ChatLibDatabase database = activity.database;
                ArrayList words = activity.words;
                int id = activity.lesson.getId();
                int cateId = activity.lesson.getCate_id();
                // A null or empty list skips the sync, but the conclusion is still built and
                // posted.
                if (words != null && words.size() != 0) {
                    // String literals are interned, so any code that synchronizes on the same
                    // "LibDB" literal shares this lock.
                    synchronized ("LibDB") {
                        // Reset the scores, then take them from the saved records; words without one are added.
                        for (WordEntryBase base : (ArrayList<WordEntryBase>) words) {
                            base.setStar(0);
                            base.setNum_correct(0);
                            base.setNum_incorrect(0);
                        }
                        // These are the saved records for this lesson id and category id, matched
                        // to words by comparing the record name with the word text.
                        ArrayList saved = database.getAllWords(id, cateId);
                        nextWord:
                        for (WordEntryBase base : (ArrayList<WordEntryBase>) words) {
                            // This is a linear scan for each word, so n words against m records
                            // costs up to n×m comparisons, and the first record with an equal name
                            // wins.
                            for (EntryProWord word : (ArrayList<EntryProWord>) saved) {
                                if (word.getName().equals(base.getWord())) {
                                    base.setStar(word.getStar());
                                    base.setNum_correct(word.getNum_correct());
                                    base.setNum_incorrect(word.getNum_incorrect());
                                    continue nextWord;
                                }
                            }
                            // This is reached only when no record matched, so the new entry is
                            // stored with the scores of 0 set above.
                            database.insertWord(base);
                        }
                    }
                }
                String conclusionString = activity.buildConclusion();
                // The conclusion goes to the UI thread through PayloadRunnable with code 16 and
                // this task.
                activity.runOnUiThread(new app.util.PayloadRunnable(16, this, conclusionString));
                return;
            }
            case 1:
            {
                // Lesson progress is written before category progress, and only then is code 12
                // posted to the UI thread.
                activity.database.updateLessonProgress(activity.lesson);
                activity.database.updateCateProgress(activity.lesson.getCate_id());
                activity.runOnUiThread(new app.util.OwnerRunnable(this, 12));
                return;
            }
            default:
            {
                // Recording starts only if the activity is not finishing and recordSound is set;
                // an exception from start is caught and the task simply ends.
                if (!(activity.isFinishing() || activity.recordSound == null)) {
                    try {
                        activity.recordSound.start();
                        return;
                    } catch (Exception exception) {
                        return;
                    }
                }
                return;
            }
        }
    }
}
