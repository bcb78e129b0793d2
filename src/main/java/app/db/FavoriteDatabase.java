/*
 * Stores content entries in two SQLite tables with the same shape, fav_tbl and recent_tbl, and
 * reads them back as ContentEntry lists. The constructor opens one writable connection into db.
 * Every later insert, delete, query and clear uses that field under DB_LOCK, and does nothing or
 * returns an empty list when db is null. After closeDatabase the instance stays unusable, because
 * db is never reopened.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vn.solrirex.entry.ContentEntry;

import java.util.ArrayList;
import java.util.Iterator;

public final class FavoriteDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "LoigiaiFavorite.db";
    /**
     * A string literal, so it is the same interned object as any other "LoigiaiFavoriteDB"
     * literal (DialogClickListener locks one); every instance locks one shared monitor.
     */
    private final Object DB_LOCK = "LoigiaiFavoriteDB";
    /**
     * Null when opening failed in the constructor or after closeDatabase; each method below checks
     * it inside the lock.
     */
    public SQLiteDatabase db = null;

    public FavoriteDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
        synchronized (DB_LOCK) {
            try {
                // getWritableDatabase runs onCreate on first creation, and onCreate takes DB_LOCK
                // again, which works because Java monitors are reentrant on the same thread. Any
                // failure is swallowed and leaves db null.
                db = this.getWritableDatabase();
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    public final void closeDatabase() {
        synchronized (DB_LOCK) {
            try {
                if (db != null) db.close();
            } catch (Exception e) {
                e.toString();
            }
            // Cleared even when close throws, so later calls see null and skip the database.
            db = null;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        if (database == null) {
            return;
        } else {
            synchronized (DB_LOCK) {
                // Both tables share one schema: id_ records insertion order for sorting, and the
                // UNIQUE id column rejects a second row with the same id.
                database.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (id_ INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, id INTEGER UNIQUE, id_ref INTEGER, ref_name TEXT, name TEXT, name_kdau TEXT, des TEXT, image TEXT, data TEXT, type INTEGER);", "fav_tbl"));
                database.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (id_ INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, id INTEGER UNIQUE, id_ref INTEGER, ref_name TEXT, name TEXT, name_kdau TEXT, des TEXT, image TEXT, data TEXT, type INTEGER);", "recent_tbl"));
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (database != null) {
            // Because of IF NOT EXISTS, rerunning onCreate only adds missing tables; existing
            // tables and their rows are left as they are.
            this.onCreate(database);
        }
    }

    public final void deleteEntry(int id, String table) {
        synchronized (DB_LOCK) {
            if (db != null) {
                db.delete(table, String.format("id = %d", id), null);
            }
        }
    }

    public final void insertEntry(ContentEntry entry, String table) {
        if (entry == null) return;
        ContentValues values = new ContentValues();

        values.put("id",entry.id);
        values.put("id_ref",entry.id_ref);
        values.put("ref_name",entry.ref_name);
        values.put("name",entry.name);
        values.put("name_kdau",entry.name_kdau);
        values.put("des",entry.des);
        values.put("image",entry.image);
        values.put("data",entry.data);
        values.put("type",entry.type);

        synchronized (DB_LOCK) {
            SQLiteDatabase database = db;

            if (database != null) {
                // the recent list keeps one row per id
                if ("recent_tbl".equals(table)) {
                    // deleteEntry takes DB_LOCK again on this thread. Deleting first also gives
                    // the reinserted row a new, higher id_, so queryEntries lists it first.
                    deleteEntry(entry.id, "recent_tbl");
                }

                try {
                    // For fav_tbl nothing is deleted first, so an id that is already stored breaks
                    // the UNIQUE constraint. SQLiteDatabase.insert then returns -1 and the old row
                    // stays.
                    database.insert(table, null, values);
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        }
    }

    public final ArrayList queryEntries(String table) {
        ArrayList arrayList = new ArrayList();

        synchronized (DB_LOCK) {
            if (db == null) return arrayList;

            // Rows come newest first by id_, capped at 100: with 150 stored rows, the 50 oldest
            // are not returned but remain in the table.
            Cursor cursor = db.rawQuery("select * from " + table + " order by id_ DESC  LIMIT 100 ", null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentEntry entry = new ContentEntry();
                    entry.id = cursor.getInt(cursor.getColumnIndex("id"));
                    entry.id_ref = cursor.getInt(cursor.getColumnIndex("id_ref"));
                    entry.ref_name = cursor.getString(cursor.getColumnIndex("ref_name"));
                    entry.name = cursor.getString(cursor.getColumnIndex("name"));
                    entry.name_kdau = cursor.getString(cursor.getColumnIndex("name_kdau"));
                    entry.des = cursor.getString(cursor.getColumnIndex("des"));
                    entry.image = cursor.getString(cursor.getColumnIndex("image"));
                    entry.data = cursor.getString(cursor.getColumnIndex("data"));
                    entry.type = cursor.getInt(cursor.getColumnIndex("type"));
                    entry.isDecode = true;
                    if (table.equals("fav_tbl"))
                        entry.is_fav = true;

                    arrayList.add(entry);

                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        }
    }

    public final void clearRecent() {
        synchronized (DB_LOCK) {
            if (db == null) return;

            String sql = "delete from recent_tbl";
            // Only recent_tbl is emptied; favorites are untouched.
            db.execSQL(sql);
        }
    }

    // Flags every entry of the list whose id is stored in the favorites table.
    public final void markFavorites(ArrayList entries) {
        // Because queryEntries caps its result at 100 rows, only ids among the 100 newest
        // favorites can be flagged.
        ArrayList favorites = this.queryEntries("fav_tbl");
        Iterator iterator;

        // Each entry is reset first, so an entry whose favorite row was deleted loses its flag.
        // The list must hold only ContentEntry objects, or the cast throws.
        for (Object entry : entries) {
            ((ContentEntry) entry).is_fav = false;
        }

        for(iterator = favorites.iterator(); iterator.hasNext(); ) {
            ContentEntry favorite = (ContentEntry)iterator.next();
            Iterator fav = entries.iterator();

            // A plain nested scan that costs favorites times entries comparisons; if the list
            // holds duplicate ids, every copy is flagged.
            while(fav.hasNext()) {
                ContentEntry favEntry = (ContentEntry)fav.next();
                if (favEntry.id == favorite.id) {
                    favEntry.is_fav = true;
                }
            }
        }

    }

}
