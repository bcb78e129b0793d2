/*
 * Moves practice progress between ChatLibDatabase and a JSON document keyed by table name.
 * getJsonBackup dumps each table's rows, getPracticeValueFromJson sums num_correct over the
 * word_tbl rows, restore writes rows back inside one transaction, and clearAll empties the tables.
 * Each method opens its own ChatLibDatabase rather than keeping one in a field.
 */
package com.elvetra.libs.entry_account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.data.ChatLibDatabase;

/**
 * Backs up the practice progress kept in LibDB: the rows of its word, lesson and category tables,
 * one JSON array per table. The practice value of a backup is its number of correct answers
 * (word_tbl's num_correct summed).
 */
public class BaseBackupController {

    /**
     * The same three table names, in this order, are written by getJsonBackup, read by restore and
     * emptied by clearAll.
     */
    private static final String[] TABLES = {"word_tbl", "lesson_tbl", "cate_tbl"};

    public final Context context;

    public BaseBackupController(Context context) {
        this.context = context;
    }

    /**
     * Null while nothing has been practised, so an empty device never overwrites a backup.
     */
    public String getJsonBackup() {
        ChatLibDatabase database = new ChatLibDatabase(context, 1);
        try {
            // A database that could not be opened gives null, the same result as an empty one.
            if (database.db == null)
                return null;
            JSONObject backup = new JSONObject();
            int rowCount = 0;
            for (String table : TABLES) {
                JSONArray rows = new JSONArray();
                Cursor cursor = database.db.query(table, null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // NULL and BLOB columns match no case, so those columns are left out of
                        // the row object.
                        switch (cursor.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER -> row.put(cursor.getColumnName(i), cursor.getLong(i));
                            case Cursor.FIELD_TYPE_FLOAT -> row.put(cursor.getColumnName(i), cursor.getDouble(i));
                            case Cursor.FIELD_TYPE_STRING -> row.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                    }
                    rows.put(row);
                }
                cursor.close();
                // rowCount spans all three tables, so a device with 0 word rows but 2 lesson rows
                // still yields a backup.
                rowCount += rows.length();
                backup.put(table, rows);
            }
            return rowCount == 0 ? null : backup.toString();
        } catch (JSONException e) {
            return null;
        } finally {
            database.closeDatabase();
        }
    }

    public int getPracticeValueFromLocal() {
        return getPracticeValueFromJson(getJsonBackup());
    }

    /**
     * 0 for a null or unreadable backup.
     */
    public int getPracticeValueFromJson(String data) {
        int value = 0;
        if (data == null)
            return value;
        try {
            JSONArray words = new JSONObject(data).optJSONArray("word_tbl");
            // A backup without a word_tbl array sums to 0, and a row without num_correct adds 0,
            // so rows with 3, none and 5 give 8.
            for (int i = 0; words != null && i < words.length(); i++) {
                value += words.getJSONObject(i).optInt("num_correct");
            }
        } catch (JSONException e) {
            // A single element that is not an object makes the whole sum 0 rather than a partial
            // count.
            return 0;
        }
        return value;
    }

    /**
     * Writes the backup's rows over the local rows with the same keys; rows only on this device
     * stay. updated, the backup's time, becomes BACKUP_TIME in MY_REF.
     */
    public void restore(String data, long updated) {
        JSONObject backup;
        try {
            backup = new JSONObject(data);
        } catch (JSONException e) {
            return;
        }
        ChatLibDatabase database = new ChatLibDatabase(context, 1);
        if (database.db == null)
            return;
        // All rows of all tables are written in one transaction, so a thrown exception rolls back
        // every table.
        database.db.beginTransaction();
        try {
            for (String table : TABLES) {
                JSONArray rows = backup.optJSONArray(table);
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    if (row == null)
                        continue;
                    ContentValues values = new ContentValues();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value = row.opt(key);
                        // JSONObject parses whole numbers as Integer or Long and fractions as
                        // Double, so values go back as INTEGER or REAL, as getJsonBackup read
                        // them; anything else is stored as text.
                        if (value instanceof Double || value instanceof Float)
                            values.put(key, ((Number) value).doubleValue());
                        else if (value instanceof Number)
                            values.put(key, ((Number) value).longValue());
                        else
                            values.put(key, String.valueOf(value));
                    }
                    // SQLiteDatabase.replace catches SQL errors and returns -1, so a row that
                    // cannot be written is skipped while the rest still commit.
                    database.db.replace(table, null, values);
                }
            }
            database.db.setTransactionSuccessful();
        } finally {
            database.db.endTransaction();
            database.closeDatabase();
        }
        // Only reached after the transaction committed, because an exception leaves through the
        // finally block first; commit writes synchronously.
        context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putLong("BACKUP_TIME", updated).commit();
    }

    /**
     * Removes the practice progress from this device (on sign-out).
     */
    public void clearAll() {
        ChatLibDatabase database = new ChatLibDatabase(context, 1);
        if (database.db != null) {
            for (String table : TABLES) {
                database.db.delete(table, null, null);
            }
        }
        database.closeDatabase();
    }
}
