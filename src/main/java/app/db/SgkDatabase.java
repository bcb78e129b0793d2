/*
 * Wraps either a read-only SQLite file or a javax.crypto Mac, depending on the constructor, in the
 * same two fields: database holds the SQLiteDatabase or the Mac, and context holds the Context or
 * the algorithm name. The Context constructors find the file named from a suffix and open it, and
 * loadEntries then reads the bai table as a tree of BaiEntry objects. Each database method locks
 * the literal "LoigiaisgkDB", which is one shared monitor for every instance. The String
 * constructor creates the Mac, and initMacKey must run before that Mac is used.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.facebook.login.v_2;
import com.vn.solrirex.entry.BaiEntry;

import ads.CharTables;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.util.AppPreferences;

public final class SgkDatabase {
    /**
     * An SQLiteDatabase in database mode and a Mac in String-constructor mode; null if opening
     * failed or after closeDatabase.
     */
    public Object database;
    /**
     * Set only by the String constructor; it stays 0 in database mode.
     */
    public int macLength = 0;
    public final Object context;

    // Reverses the first third of the characters when the length is a multiple of 3 or 4.
    public static String reverseHead(final String text) {
        String result = text;
        char[] chars = text.toCharArray();

        if (chars.length % 3 == 0 || chars.length % 4 == 0) {
            // "abcdef" (length 6) gives head 2 and "bacdef"; "abcdefgh" (length 8, a multiple of
            // 4) also gives head 2 and "bacdefgh"; length 5 comes back unchanged. An empty string
            // passes the test with head 0 and comes back empty.
            int head = chars.length / 3;

            char[] reordered = new char[chars.length];

            int index = 0;

            while (index < head) {
                reordered[index] = chars[head - 1 - index];
                index++;
            }

            index = head;
            while (index < chars.length) {
                reordered[index] = chars[index];
                index++;
            }

            result = new String(reordered);
        }
        return result;
    }

    public static File getDatabaseFile(Context context,String suffix) {
        // The version is fixed at 2, so suffix "10" asks for "sgk10_v2.db". A null result makes
        // openDatabase return without opening anything.
        File file = v_2.findFile(context, "databases",
                String.format(Locale.ENGLISH, "sgk%s_v%d.db", suffix, 2));

        return file;
    }

    public final void openDatabase(Context context,String suffix) {
        File file = getDatabaseFile(context,suffix);
        if (file == null) return;
        String DB_LOCK = "LoigiaisgkDB";

        synchronized (DB_LOCK) {
            try {
                // Opened read-only, and NO_LOCALIZED_COLLATORS skips setting up localized
                // collation. On failure database keeps its previous value, and the log records the
                // path, file size, free space and total space.
                database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception ex) {
                String details = (file.getAbsolutePath()+"" + "\n#"+file.length()+" #free_"+file.getFreeSpace()+" #"+file.getTotalSpace());
                String tag = "LoigiaisgkDB";

                CharTables.logError(context, tag, ("openDatabase fail\n" + details) + "\n" + ex.toString());
            }
        }

    }

    public final void closeDatabase() {
        String DB_LOCK = "LoigiaisgkDB";
        synchronized (DB_LOCK) {
            if (database != null) {
                try {
                    ((SQLiteDatabase)database).close();
                } catch (Exception exception) {
                    String message = "closeDB" + "\n" + exception.toString();
                    CharTables.logError((Context)context, "LoigiaisgkDB", message);
                }
            }
            database = null;
        }
    }

    // Loads the entries under the given parent id, descending into non-leaf entries.
    public final ArrayList loadEntries(int idRef) {
        ArrayList entries = new ArrayList();
        String lock = "LoigiaisgkDB";
        synchronized (lock) {

            if (database == null) return entries;
            // idRef is an int, so concatenation yields a plain number; siblings come back in
            // ascending weight order.
            String query = "select * from bai where id_ref = " + idRef + " order by weight asc";

            Cursor cursor = null;

            try {
                cursor = ((SQLiteDatabase) database).rawQuery(query, null);
                while (cursor.moveToNext()) {
                    BaiEntry entry = new BaiEntry();
                    entry.id = cursor.getInt(cursor.getColumnIndex("id"));
                    entry.name = cursor.getString(cursor.getColumnIndex("name"));
                    entry.name_kdau = cursor.getString(cursor.getColumnIndex("name_kdau"));
                    entry.leaf = cursor.getInt(cursor.getColumnIndex("leaf"));
                    // Taken from the argument, not read from the row.
                    entry.id_ref = idRef;

                    entries.add(entry);

                    if (entry.leaf == 0) {
                        // The recursive call runs while this cursor is still open and takes the
                        // same monitor again on this thread. Each level adds one open cursor, so
                        // the number of open cursors grows with the depth of the tree.
                        entry.bais = loadEntries(entry.id);
                    }
                }

            } catch (SQLiteDatabaseCorruptException ex) {
                // On any failure the entries read so far are kept and returned, so the caller can
                // get a partial list.
                String message = "getMonDetailSub Corrupt" + "\n" + ex.toString();
                String tag = "LoigiaisgkDB";
                CharTables.logError((Context) context, tag, message);
            } catch (java.lang.Exception ex) {
                String message = "getMonDetailSub" + "\n" + ex.toString();
                String tag = "LoigiaisgkDB";
                CharTables.logError((Context) context, tag, message);
            }

            if (cursor != null) {
                try {
                    cursor.close();
                } catch (java.lang.Exception ex) {
                    String message = "getMonDetailSub close cursor" + "\n" + ex.toString();
                    String tag = "LoigiaisgkDB";

                    CharTables.logError((Context) context, tag, message);
                }
            }
        }
        return entries;

    }

    public SgkDatabase(Context context,String suffix) {
        this.context = context;
        openDatabase(context,suffix);
    }
    public SgkDatabase(Context context){
        // The suffix comes from the stored grade code, so which file is opened follows that
        // preference.
        this(context, AppPreferences.getGradeCode(context));
    }

    // Holds a Mac for the given algorithm instead of a database.
    public SgkDatabase(String ctx) {
        super();
        context = ctx;
        try {
            // For example, "HmacSHA256" gives a macLength of 32; an unknown algorithm name is
            // rethrown as a RuntimeException.
            database = Mac.getInstance(ctx);
            macLength = ((Mac) database).getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public final void initMacKey(byte[] bytes) {
        // The key uses the same algorithm name the Mac was created with, and an invalid key is
        // rethrown unchecked. On a database-mode instance the Mac cast fails.
        try {
            ((Mac) database).init(new SecretKeySpec(bytes, (String) context));
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }

    public final boolean isOpen() {
        String lock = "LoigiaisgkDB";
        synchronized (lock) {
            // False before a successful open and after closeDatabase.
            return database != null && ((SQLiteDatabase) database).isOpen();
        }
    }
}
