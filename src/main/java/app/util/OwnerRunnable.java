/*
 * Runs one job chosen by id for the owner it holds. Each case casts owner to the type its id
 * expects, so a mismatched owner throws ClassCastException only when the job runs. The database
 * jobs open a ChatLibDatabase, read from it or delete from it, and close it before handing results
 * on. The loading jobs store their list on the activity and then send message 0 to its handler, so
 * the list is always in place before the message arrives. The other cases update views, start a
 * thread or queue handler messages.
 */
package app.util;

import android.content.Context;
import android.os.Handler;

import ads.AppUtils;

import app.chat.ui.ActionClickListener;
import app.chat.ui.HistoryAdapter;
import app.chat.ui.HistoryEntry;
import app.data.ChatLibDatabase;
import app.edit.EditorActionListener;
import app.ui.SearchFragment;

import com.elvetra.libs.chat.HistoryActivity;
import com.elvetra.libs.chat.HistoryDetailActivity;
import com.facebook.login.v_2;
import com.vn.solrirex.ContentListActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's small background and delayed jobs: each id is the body of one job, run for its owner.
 */
public final class OwnerRunnable implements Runnable {
    public final Object owner;
    public final int id;

    public OwnerRunnable(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 9:
                // ActivityPro.onCreate: loads the lesson's saved stars.
                new app.pro.ActivityTask((com.dordalia.ActivityPro) this.owner, 0).run();
                break;
            case 12:
                // ActivityTask: the lesson progress is saved.
                ((app.pro.ActivityTask) this.owner).activity.updateTitle();
                break;
            case 13: {
                // ActionClickListener 2 (listen), 100 ms after the tap: the host plays the word.
                app.pro.ActionClickListener listener = (app.pro.ActionClickListener) this.owner;
                ((app.pro.WordRecognitionListener) listener.owner.context).onWordUpdated(listener.owner.word);
                break;
            }
            case 14: {
                // SpeechRecognizer.startRecognition, 50 ms later: start the thread it created, unless
                // finishRecognition already dropped it or it was started.
                Thread thread = ((app.pro.SpeechRecognizer) this.owner).recognitionThread;
                // A Thread may be started only once, and a second start throws
                // IllegalThreadStateException, so a repeated run must do nothing.
                if (thread != null && thread.getState() == Thread.State.NEW)
                    thread.start();
                break;
            }
            case 16: {
                // HistoryActivity: the saved chats from chat.db, handed to UiMessageHandler 7.
                HistoryActivity activity = (HistoryActivity) this.owner;
                ChatLibDatabase database = new ChatLibDatabase(activity, 0);
                // items is assigned before the message is sent, so the handler reads the fresh
                // list.
                activity.items = database.getAllLogs();
                database.closeDatabase();
                activity.handler.sendEmptyMessage(0);
                break;
            }
            case 17: {
                // ActionClickListener 0: the row already left the list; its chat leaves chat.db.
                ActionClickListener listener = (ActionClickListener) this.owner;
                ChatLibDatabase database = new ChatLibDatabase(((HistoryAdapter) listener.owner).context, 0);
                // payload is the HistoryEntry of the removed row, and only its id is used.
                database.deleteLog(((HistoryEntry) listener.payload).id);
                database.closeDatabase();
                break;
            }
            case 18: {
                // HistoryDetailActivity: the lines of the chat itemId, handed to UiMessageHandler 8.
                HistoryDetailActivity activity = (HistoryDetailActivity) this.owner;
                ChatLibDatabase database = new ChatLibDatabase(activity, 0);
                String conversation = database.getConversation(activity.itemId);
                database.closeDatabase();
                ArrayList lines = new ArrayList();
                // Blank lines are dropped. For example, "Hi\n\n  \nBye" gives the two lines Hi and
                // Bye.
                for (String line : conversation.split("\n")) {
                    if (!line.trim().equals(""))
                        lines.add(line);
                }
                activity.items = lines;
                activity.handler.sendEmptyMessage(0);
                break;
            }
            case 19: {
                // MainActivity start: the house-ad list from its file, fetched first (as WebserviceTask mode 8 does) when absent.
                Context context = (Context) this.owner;
                String fileName = AppUtils.getAdPopupFileName(context);
                File adFile = v_2.getWritableFile(context, "ads", fileName);
                // A null writable file also skips the download; the entries are loaded either way.
                if (v_2.findFile(context, "ads", fileName) == null && adFile != null) {
                    AppUtils.downloadFile(context, adFile, "http://download.vendor.example/ad/national/" + fileName, "ads");
                }
                // adEntries is static and shared, and each run replaces it whole.
                AppUtils.adEntries = AppUtils.loadAdEntries(context, fileName);
                break;
            }
            case 20: {
                // AnimEndListener, 200 ms after showQuestion: the card slid out left; it comes back from the right.
                com.elvetra.libs.practice.GamePracticeActivity activity = (com.elvetra.libs.practice.GamePracticeActivity) ((app.practice.ui.AnimEndListener) this.owner).target;
                // The card is placed one width to the right and then animated back to 0, so it
                // enters from the right edge. A 400 px card, for example, starts 400 px out.
                if (!activity.isFinishing()) {
                    activity.cardView.setTranslationX(activity.cardView.getWidth());
                    activity.cardView.animate().translationX(0f);
                }
                break;
            }
            case 22:
                // ContentListActivity: (re)load its entries.
                ((ContentListActivity) this.owner).loadContents();
                break;
            case 24: {
                // EditorActionListener: run the search once the keyboard is hidden.
                Handler handler = ((SearchFragment) ((EditorActionListener) this.owner).target).suggestHandler;
                // Any pending message 7 is removed before one is sent, so repeated triggers queue
                // only one search.
                handler.removeMessages(7);
                handler.sendEmptyMessage(7);
                break;
            }
            default:
                break;
        }
    }
}
