/*
 * Searches the fragment's SgkDatabase off the main thread and hands the matches back as message 0
 * on resultHandler. The query is taken from the search box at construction, then trimmed and
 * lowercased. doInBackground removes quotes and accents and builds an AND of LIKE tests on
 * name_kdau, one per word. It reads up to 30 rows into ContentEntry objects. It also counts
 * row-reading failures in database.macLength and reopens the database once five have built up.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.vn.solrirex.entry.ContentEntry;

import java.util.ArrayList;
import java.util.Locale;

import ads.AppUtils;
import ads.CharTables;
import app.db.SgkDatabase;
import app.util.AppPreferences;

public final class SearchTask extends AsyncTask<Void, Void, Void> {

    public final String query;
    public final FragmentMessageHandler host;

    public SearchTask(FragmentMessageHandler host) {
        this.host = host;
        this.query = host.fragment.searchInput.getText().toString().trim().toLowerCase(Locale.ENGLISH);
    }

    @Override
    public final Void doInBackground(Void[] objects) {
        // When the fragment is detached or its activity is gone or finishing, the task returns
        // without posting any message.
        if ((!this.host.fragment.isAdded()) || this.host.fragment.getActivity() == null || this.host.fragment.getActivity().isFinishing()) {
            return null;
        }
        SgkDatabase database = this.host.fragment.database;
        String query = this.query;
        ArrayList<ContentEntry> entries;
        // Locks the database object and then a string literal. Literals are shared objects across
        // the process, so any code that synchronizes on the same text contends for the same lock.
        synchronized (database) {
            // The list starts empty, so an empty filter, a closed database or a failed query still
            // posts an empty list.
            entries = new ArrayList<>();
            if (query != null) {
                String logMessage;
                // Double quotes are removed because each word is placed inside a double-quoted
                // LIKE pattern.
                String filter = AppUtils.removeAccents(query.replace("\"", "").trim());
                if (!filter.equals("")) {
                    StringBuilder stringBuilder;
                    synchronized ("LoigiaisgkDB") {
                        if (database.database != null) {
                            Cursor cursor;
                            // Consecutive spaces produce empty words, and their pattern "%%"
                            // matches any non-null name.
                            String[] words = filter.trim().split(" ");
                            stringBuilder = new StringBuilder(" (");
                            stringBuilder.append(String.format("name_kdau like \"%%%s%%\"", words[0]));
                            // Only the first ten words are used. For example, "a b" gives (
                            // name_kdau like "%a%" AND name_kdau like "%b%" ).
                            int count = Math.min(10, words.length);
                            for (int i = 1; i < count; i++) {
                                stringBuilder.append(" AND ");
                                stringBuilder.append(String.format("name_kdau like \"%%%s%%\"", words[i]));
                            }
                            stringBuilder.append(") ");
                            String logPrefix = "filter " + filter;
                            try {
                                // The columns are read by index 0 to 5 below, so their order in
                                // this select must stay in step; LIMIT 30 caps the list.
                                cursor = ((SQLiteDatabase) database.database).rawQuery(
                                        String.format("select id, name, data, image, des, name_kdau from content where %s LIMIT 30",
                                                stringBuilder.toString()), null);
                            } catch (SQLiteDatabaseCorruptException e) {
                                // A corrupt database is logged with its own message. In both
                                // catches cursor becomes null, so the row loop is skipped.
                                logMessage = "filter Corrupt\n" + e.toString();
                                CharTables.writeLog(database.context, "LoigiaisgkDB", logMessage);
                                cursor = null;
                            } catch (Exception e) {
                                logMessage = logPrefix + "\n" + e.toString();
                                CharTables.writeLog(database.context, "LoigiaisgkDB", logMessage);
                                cursor = null;
                            }
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        ContentEntry entry = new ContentEntry();
                                        entry.id = cursor.getInt(0);
                                        entry.name = cursor.getString(1);
                                        entry.data = cursor.getString(2);
                                        entry.image = cursor.getString(3);
                                        entry.des = cursor.getString(4);
                                        entry.name_kdau = cursor.getString(5);
                                        entries.add(entry);
                                    }
                                } catch (Exception e) {
                                    logMessage = logPrefix + " moveToNext\n" + e.toString();
                                    CharTables.writeLog(database.context, "LoigiaisgkDB", logMessage);
                                    // Each failure while iterating bumps the counter; entries read
                                    // before the failure are kept.
                                    database.macLength++;
                                }
                            }
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    logMessage = logPrefix + " close cursor\n" + e.toString();
                                    CharTables.writeLog(database.context, "LoigiaisgkDB", logMessage);
                                }
                            } else {
                                // Reached only when rawQuery threw, after that failure has been
                                // logged above.
                                Log.e("LoigiaisgkDB", "cursor = null, means Exception occur");
                            }
                            // Reopen the database after repeated cursor errors
                            if (database.macLength >= 5) {
                                // The counter is reset first so that five new failures are needed
                                // before the next reopen; the reopen uses the current grade code.
                                database.macLength = 0;
                                database.closeDatabase();
                                database.openDatabase((Context) database.context, AppPreferences.getGradeCode(database.context));
                            }
                        }
                    }
                }
            }
        }
        // A result still queued from an earlier task is dropped, so only this task's list gets
        // delivered.
        this.host.fragment.resultHandler.removeMessages(0);
        Message message = this.host.fragment.resultHandler.obtainMessage(0, entries);
        this.host.fragment.resultHandler.sendMessage(message);
        return null;
    }
}
