/*
 * Stores study progress or saved chats in SQLite through SQLiteOpenHelper: with kind 1 it opens
 * LibDB.db, which holds categories, lessons, words, favourites and notes, and otherwise it opens
 * chat.db, which holds a log of saved chats. Word rows carry per-word answer counts and stars.
 * updateLessonProgress rolls these up into a lesson row, and updateCateProgress rolls lesson rows
 * up into a category row, so running loadLessons before updateCateProgress makes the category
 * figures reflect current word counts. Each data method tests the shared db handle for null and
 * does its SQL work inside the static LOCKER monitor, logging caught failures through
 * CharTables.log. After closeDatabase clears db, these methods do nothing or return empty results.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.WordEntryBase;

import ads.CharTables;

import app.chat.ui.HistoryEntry;

import java.util.ArrayList;
import java.util.Locale;

public final class ChatLibDatabase extends SQLiteOpenHelper {
	/**
	 * Name and schema version of the chat log file, used whenever kind is not 1.
	 */
	private static final String DATABASE_NAME_CHAT = "chat.db";
	private static final int DATABASE_VERSION_CHAT = 1;

	/**
	 * Library file; raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade with the
	 * version stored on disk the next time the file is opened.
	 */
	private static final String DATABASE_NAME = "LibDB.db";
	private static final int DATABASE_VERSION = 7;

	/**
	 * Used for CharTables.log and, in updateLessonProgress, for the package name that picks the
	 * percent formula.
	 */
	public final Context context;
	/**
	 * 1 selects LibDB.db and any other value selects chat.db; onCreate and onUpgrade also switch
	 * on it, treating 0 as the chat schema and every other value as the library schema.
	 */
	public final int kind;
	/**
	 * Shared handle for every data method; null when opening failed or after closeDatabase, and
	 * each method tests it before use.
	 */
	public SQLiteDatabase db = null;
	/**
	 * Static, so one monitor serializes work on every instance, whether it holds chat.db or
	 * LibDB.db. Java monitors are reentrant, so onCreate and onUpgrade can lock it again while the
	 * library branch of the constructor already holds it.
	 */
	private static final Object LOCKER = "LibDB";
	private static final String TAG = "LibDB", TAG_CHAT_DB = "ChatDB";

	/**
	 * Opens the file chosen by kind at once, so db is set, or left null on failure, before any
	 * data method runs.
	 */
	public ChatLibDatabase(Context context, int kind) {
		super(context, (kind == 1) ? DATABASE_NAME : DATABASE_NAME_CHAT,
				null, (kind == 1) ? DATABASE_VERSION : DATABASE_VERSION_CHAT);
		this.kind = kind;
		this.context = context;
		if (kind != 1) {
			db = null;
			try {
				// On the first open this already runs onCreate through SQLiteOpenHelper; an
				// exception is logged and db stays null.
				db = getWritableDatabase();
			} catch (Exception e) {
				CharTables.log(context, TAG_CHAT_DB, TAG_CHAT_DB + "\n"
						+ e.toString());
			}
			// Called again by hand; every statement is CREATE TABLE IF NOT EXISTS, so the repeat
			// changes nothing, and with db null onCreate skips its work.
			onCreate(db);
		} else {
			// The library open runs under the lock, so any onCreate or onUpgrade it triggers also
			// runs while LOCKER is held.
			synchronized (LOCKER) {
				try {
					this.db = getWritableDatabase();
				} catch (SQLiteFullException e) {
					// storage full: db stays null
				} catch (Exception e) {
					CharTables.log(context, TAG, TAG + " getWritableDatabase"
							+ "\n" + e.toString());
				}
			}
		}
	}

	/**
	 * Plain insert of a new word row. word_tbl's primary key is (name, lesson_id, cate_id), so
	 * inserting a word that already exists fails inside SQLiteDatabase.insert, which returns -1
	 * rather than throwing, and the stored row stays as it was; saveWord updates instead.
	 */
	public final void insertWord(WordEntryBase wordEntryBase) {
		if (wordEntryBase == null)
			return;
		ContentValues values = new ContentValues();
		// Keeps only the last four digits of the clock in milliseconds, a value from 0 to 9999: a
		// clock reading of 12345678 stores 5678.
		values.put("time_stamp", (int) (System.currentTimeMillis() % 10000));
		values.put("cate_id", wordEntryBase.getCate_id());
		values.put("lesson_id", wordEntryBase.getLesson_id());
		values.put("name", wordEntryBase.getWord());
		values.put("local", wordEntryBase.getMean());
		values.put("pro", wordEntryBase.getPro());
		values.put("num_correct", wordEntryBase.getNum_correct());
		values.put("num_incorrect", wordEntryBase.getNum_incorrect());
		values.put("num_delta", wordEntryBase.getNum_delta());
		values.put("star", wordEntryBase.getStar());
		values.put("mp3", wordEntryBase.getMp3());

		// The values are built outside the lock, so only the database call itself holds it.
		synchronized (LOCKER) {
			if (db == null)
				return;
			try {
				db.insert(ChatLibDatabase_Table.TABLE_word, null, values);
			} catch (Exception e) {
				CharTables.log(context, TAG, "insertWordEntryBase" + "\n"
						+ e.toString());
			}
		}
	}

	/**
	 * Overwrites the row matched by the word's key (cate_id, lesson_id, name) with all of the
	 * entry's current values; when no row matches, nothing is written.
	 */
	public final void updateWord(WordEntryBase wordEntryBase) {
		if (wordEntryBase == null)
			return;
		ContentValues values = new ContentValues();
		values.put("time_stamp", (int) (System.currentTimeMillis() % 10000));
		values.put("cate_id", wordEntryBase.getCate_id());
		values.put("lesson_id", wordEntryBase.getLesson_id());
		values.put("name", wordEntryBase.getWord());
		values.put("local", wordEntryBase.getMean());
		values.put("pro", wordEntryBase.getPro());
		values.put("num_correct", wordEntryBase.getNum_correct());
		values.put("num_incorrect", wordEntryBase.getNum_incorrect());
		values.put("num_delta", wordEntryBase.getNum_delta());
		values.put("star", wordEntryBase.getStar());
		values.put("mp3", wordEntryBase.getMp3());
		synchronized (LOCKER) {
			if (db == null)
				return;
			try {
				// The int keys become string bind arguments; SQLite applies the INTEGER affinity
				// of cate_id and lesson_id to them when comparing, so "3" matches a stored 3.
				String whereClause = "cate_id=? AND lesson_id=? AND name=? ";
				String[] whereArgs = {
						wordEntryBase.getCate_id() + "",
						wordEntryBase.getLesson_id() + "",
						wordEntryBase.getWord(), };
				db.update(ChatLibDatabase_Table.TABLE_word, values, whereClause,
						whereArgs);
			} catch (Exception e) {
				CharTables.log(context, TAG, "updateWordEntryBase" + "\n"
						+ e.toString());
			}
		}
	}

	/**
	 * Refreshes stored progress for every lesson of one category. It reads the lesson rows of
	 * cate_id into entries, then recomputes each one through updateLessonProgress, which writes it
	 * back with saveLesson. Nothing is returned, and a negative cate_id does nothing.
	 */
	public final void loadLessons(int cate_id) {
		if (cate_id < 0)
			return;
		ArrayList<EntryProLesson> list = new ArrayList<EntryProLesson>();
		synchronized (LOCKER) {
			if (db == null)
				return;
			try {
				String rawQuery = new StringBuilder().append("select * from ")
						.append(ChatLibDatabase_Table.TABLE_lesson).toString();
				if (cate_id >= 0)
					rawQuery += " WHERE " + ChatLibDatabase_Table.CATE_ID + "="
							+ cate_id;

				// A category with no lessons gives a cursor with no rows, so the list stays empty
				// and no lesson is updated.
				Cursor cursor = db.rawQuery(rawQuery, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						EntryProLesson entry = new EntryProLesson();

						// Each column is copied only when present, so a column missing from the
						// table leaves the entry's default value.
						int index = cursor.getColumnIndex("id");
						if (index >= 0)
							entry.setId(cursor.getInt(index));

						index = cursor.getColumnIndex("cate_id");
						if (index >= 0)
							entry.setCate_id(cursor.getInt(index));

						index = cursor.getColumnIndex("name");
						if (index >= 0)
							entry.setName(cursor.getString(index));

						index = cursor.getColumnIndex("local");
						if (index >= 0)
							entry.setMean(cursor.getString(index));

						index = cursor.getColumnIndex("mp3");
						if (index >= 0)
							entry.setMp3(cursor.getString(index));

						index = cursor.getColumnIndex("star");
						if (index >= 0)
							entry.setStar(cursor.getInt(index));

						index = cursor.getColumnIndex("num_correct");
						if (index >= 0)
							entry.setNum_correct(cursor.getInt(index));

						index = cursor.getColumnIndex("percent");
						if (index >= 0)
							entry.setPercent(cursor.getInt(index));

						index = cursor.getColumnIndex("percent_game");
						if (index >= 0)
							entry.setPercent_game(cursor.getInt(index));

						index = cursor.getColumnIndex("percent_speaking");
						if (index >= 0)
							entry.setPercent_speaking(cursor.getInt(index));

						index = cursor.getColumnIndex("total_word");
						if (index >= 0)
							entry.setTotal_word(cursor.getInt(index));

						list.add(entry);
					} while (cursor.moveToNext());
				}
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				CharTables.log(context, TAG, "getAllLessonEntry" + "\n"
						+ e.toString());
			}
		}

		// The per-lesson updates run after the lock is released and after the cursor is closed;
		// each call takes LOCKER again on its own.
		for (EntryProLesson word : list) {
			updateLessonProgress(word);
		}
	}

	/**
	 * Recomputes one lesson's progress from its word rows and saves it. One aggregate query over
	 * word_tbl for the lesson's (lesson_id, cate_id) yields the word count, the summed correct and
	 * incorrect answers and the summed stars. From these it sets num_correct, total_word,
	 * percent_game, percent_speaking, star and percent on the entry, then stores it with
	 * saveLesson. When the lesson has no word rows, the query returns no row and the entry is
	 * saved with the values it came in with.
	 */
	public final void updateLessonProgress(EntryProLesson lesson) {
		if (db == null || lesson == null || lesson.getId() < 0)
			return;
		String pkgName = context.getPackageName();

		// percent depends on the package name. A name containing "dic" uses the meaning score
		// alone, else one containing "phatam" uses the speaking score alone, and any other name
		// uses the weighted mix below.
		boolean isMeaning_Pro = !pkgName.contains("dic");
		boolean isPro_Speaking = !pkgName.contains("phatam");

		synchronized (LOCKER) {
			try {
				// GROUP BY lesson_id over rows already filtered to a single lesson gives at most
				// one row.
				Cursor cursor = db
						.rawQuery(
								"select count(*) as total, sum(num_correct) as s_correct, sum(num_incorrect) as s_incorrect, sum(star) as s_star from "
										+ ChatLibDatabase_Table.TABLE_word
										+ " WHERE lesson_id="
										+ lesson.getId()
										+ " AND cate_id="
										+ lesson.getCate_id()
										+ " group by lesson_id",
								null);
				// A grouped row exists only when at least one word matches, so total is at least 1
				// here and the divisions below never divide by zero.
				if (cursor != null && cursor.moveToFirst()) {

					int index = cursor.getColumnIndex("total");
					// total, s_incorrect and s_star are doubles, so the ratios below are computed
					// in floating point; s_correct - s_incorrect widens to double as well.
					final double total = cursor.getInt(index);

					index = cursor.getColumnIndex("s_correct");
					final int s_correct = cursor.getInt(index);

					index = cursor.getColumnIndex("s_incorrect");
					final double s_incorrect = cursor.getInt(index);

					index = cursor.getColumnIndex("s_star");
					final double s_star = cursor.getInt(index);

					double percent_meaning_pro, percent_speaking;
					// num_correct is the raw sum of answers rather than a ratio: 25 words answered
					// right 40 times in all store 40.
					lesson.setNum_correct(s_correct);

					// The divisor per word shrinks as the lesson grows. With 25 words, 40 correct
					// and 10 incorrect answers, the 21-30 band gives (40 - 10) / (3.0 * 25) * 100
					// = 40. A 35-word lesson reaches 100 at a net 70 correct answers, two per
					// word, while a 5-word lesson needs a net 25, five per word.
					if (total > 30) {
						percent_meaning_pro = (s_correct - s_incorrect)
								/ (2.0 * total) * 100;
					} else if (total > 20) {
						percent_meaning_pro = (s_correct - s_incorrect)
								/ (3.0 * total) * 100;
					} else if (total > 10) {
						percent_meaning_pro = (s_correct - s_incorrect)
								/ (4.0 * total) * 100;
					} else {
						percent_meaning_pro = (s_correct - s_incorrect)
								/ (5.0 * total) * 100;
					}
					// Stars are measured against 4.5 per word: 90 stars over 25 words give 90 /
					// 112.5 * 100 = 80.
					percent_speaking = (s_star / (4.5 * total)) * 100;

					// The meaning score is held to 0..100, so more incorrect than correct answers
					// yields 0; percent_speaking is used as computed.
					if (percent_meaning_pro > 100)
						percent_meaning_pro = 100;
					else if (percent_meaning_pro < 0)
						percent_meaning_pro = 0;

					// The int casts truncate the doubles, so 53.3 is stored as 53.
					lesson.setTotal_word((int) total);
					lesson.setPercent_game((int) percent_meaning_pro);
					lesson.setPercent_speaking((int) percent_speaking);
					lesson.setStar((int) s_star);

					// With the figures above (meaning 40, speaking 80), the mixed branch gives (40
					// * 2 + 80) / 3 = 53.3, stored as 53.
					if (!isMeaning_Pro)
						lesson.setPercent((int) percent_meaning_pro);
					else {
						if (!isPro_Speaking)
							lesson.setPercent((int) percent_speaking);
						else
							lesson.setPercent((int) ((percent_meaning_pro * 2 + percent_speaking) / 3));
					}

				}
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				CharTables.log(context, TAG, "countCompleteWordInLesson" + "\n"
						+ e.toString());
			}
		}
		// Runs even when the query found no words or threw, so the lesson row is still written,
		// updated or inserted.
		saveLesson(lesson);
	}

	/**
	 * Aggregates every lesson row of cate_id into the cate_tbl row whose id is cate_id: summed
	 * num_correct, summed star, and the average of the lesson percents capped at 100. It reads
	 * percent as stored, so the figures follow the lessons only after updateLessonProgress or
	 * loadLessons has refreshed them.
	 */
	public final void updateCateProgress(int cate_id) {
		if (db == null || cate_id < 0)
			return;

		// Locale.ENGLISH keeps %d formatting in ASCII digits whatever the device locale.
		String strQuery = String
				.format(Locale.ENGLISH,
						"SELECT count(id) as count_id, cate_id, SUM(num_correct) as sum_correct, SUM(star) as sum_star, AVG(percent) as avg_percent, SUM(percent) as sum_percent  FROM %s WHERE cate_id = %d GROUP BY cate_id ",
						ChatLibDatabase_Table.TABLE_lesson, cate_id);

		synchronized (LOCKER) {
			try {
				Cursor cursor = db.rawQuery(strQuery, null);

				// A fresh cursor sits before its first row, so moveToNext reads the single grouped
				// row; when the category has no lessons there is no row and cate_tbl is left as it
				// was.
				if (cursor.moveToNext()) {
					// Total lesson
					int count_id = cursor.getInt(cursor
							.getColumnIndex("count_id"));
					// Total number correct word in cate
					int sum_correct = cursor.getInt(cursor
							.getColumnIndex("sum_correct"));
					// Total stars in cate
					int sum_star = cursor.getInt(cursor
							.getColumnIndex("sum_star"));
					// Sum of lesson percents in cate
					int sum_percent = cursor.getInt(cursor
							.getColumnIndex("sum_percent"));
					// Average lesson percent in cate
					int avg_percent = (int) cursor.getDouble(cursor
							.getColumnIndex("avg_percent"));

					// AVG yields a real that the cast truncates: lesson percents of 40, 55 and 60
					// average 51.67 and store 51; anything above 100 is cut to 100.
					if (avg_percent > 100)
						avg_percent = 100;

					ContentValues contentValues = new ContentValues();

					// id is included so the insert branch creates the row under cate_id.
					contentValues.put("id", cate_id);

					contentValues.put("num_correct", sum_correct);
					contentValues.put("star", sum_star);
					contentValues.put("percent", avg_percent);
					try {
						// Update first and insert only when no cate_tbl row has this id yet. Since
						// id is the primary key, a category ends up with one row.
						if (db.update(ChatLibDatabase_Table.TABLE_cate,
								contentValues,
								"id = " + cate_id, null) == 0)
							db.insert(ChatLibDatabase_Table.TABLE_cate, null,
									contentValues);
					} catch (Exception e) {
						CharTables.log(context, TAG,
								"updateCateProgress update" + "\n"
										+ e.toString());
					}
				}
				cursor.close();
			} catch (Exception e) {
				CharTables.log(context, TAG, "updateCateProgress" + "\n"
						+ e.toString());
			}
		}
	}

	/**
	 * Upserts a lesson row keyed on (cate_id, id): it updates first and inserts when no row
	 * matched. The local column is not among the values, so an update keeps what is stored there
	 * and an insert leaves it null; the same holds for image, lesson_type and other.
	 */
	public final void saveLesson(EntryProLesson entry) {
		if (entry == null)
			return;
		ContentValues values = new ContentValues();
		values.put("time_stamp", (int) (System.currentTimeMillis() % 10000));
		values.put("id", entry.getId());
		values.put("cate_id", entry.getCate_id());
		values.put("name", entry.getName());
		values.put("num_correct", entry.getNum_correct());
		values.put("star", entry.getStar());
		values.put("percent_game", entry.getPercent_game());
		values.put("percent_speaking", entry.getPercent_speaking());
		values.put("percent", entry.getPercent());
		values.put("mp3", entry.getMp3());
		values.put("total_word", entry.getTotal_word());

		synchronized (LOCKER) {
			if (db == null)
				return;
			try {
				String whereClause = "cate_id=? AND id=?";
				String[] whereArgs = { entry.getCate_id() + "",
						entry.getId() + "" };
				if (db.update(ChatLibDatabase_Table.TABLE_lesson, values,
						whereClause, whereArgs) == 0)
					db.insert(ChatLibDatabase_Table.TABLE_lesson, null, values);
			} catch (Exception e) {
				CharTables.log(context, TAG,
						"updateLessenEntry" + "\n" + e.toString());
			}
		}
	}

	/**
	 * Upserts a word row keyed on (cate_id, lesson_id, name), the same triple as word_tbl's
	 * primary key, so repeated saves of one word keep one row and overwrite its counts with the
	 * entry's values.
	 */
	public final void saveWord(WordEntryBase entry) {
		if (entry == null)
			return;
		ContentValues values = new ContentValues();
		values.put("time_stamp", (int) (System.currentTimeMillis() % 10000));
		values.put("cate_id", entry.getCate_id());
		values.put("lesson_id", entry.getLesson_id());
		values.put("name", entry.getWord());
		values.put("local", entry.getMean());
		values.put("pro", entry.getPro());

		values.put("num_correct", entry.getNum_correct());
		values.put("num_incorrect", entry.getNum_incorrect());
		values.put("num_delta", entry.getNum_delta());
		values.put("star", entry.getStar());
		values.put("mp3", entry.getMp3());
		synchronized (LOCKER) {
			if (db == null)
				return;
			try {
				String whereClause = "cate_id=? AND lesson_id=? AND name=?";
				String[] whereArgs = { entry.getCate_id() + "",
						entry.getLesson_id() + "", entry.getWord() };
				if (db.update(ChatLibDatabase_Table.TABLE_word, values,
						whereClause, whereArgs) == 0)
					db.insert(ChatLibDatabase_Table.TABLE_word, null, values);
			} catch (Exception e) {
				CharTables.log(context, TAG,
						"addGameSpeakEntry" + "\n" + e.toString());
			}
		}
	}

	/**
	 * Keeps fav_word_tbl in step with the entry's favourite flag, keyed on name: a favourite is
	 * written (update, else insert), any other entry's row is removed.
	 */
	public final void saveFavorite(WordEntryBase entry) {
		if (entry == null)
			return;
		ContentValues values = new ContentValues();
		values.put("time_stamp", (int) (System.currentTimeMillis() % 10000));
		values.put("cate_id", entry.getCate_id());
		values.put("lesson_id", entry.getLesson_id());
		values.put("name", entry.getWord());
		values.put("local", entry.getMean());
		values.put("pro", entry.getPro());
		values.put("mp3", entry.getMp3());
		synchronized (LOCKER) {
			if (db == null)
				return;
			try {
				// name alone keys fav_word_tbl, so a word saved as favourite from two lessons
				// shares one row, and the later save overwrites its cate_id and lesson_id.
				String[] whereArgs = { entry.getWord() };
				if (!entry.isFavorite())
					db.delete(ChatLibDatabase_Table.TABLE_FAV_WORD, "name=?", whereArgs);
				else if (db.update(ChatLibDatabase_Table.TABLE_FAV_WORD, values,
						"name=?", whereArgs) == 0)
					db.insert(ChatLibDatabase_Table.TABLE_FAV_WORD, null, values);
			} catch (Exception e) {
				CharTables.log(context, TAG,
						"saveFavorite" + "\n" + e.toString());
			}
		}
	}

	/**
	 * db is cleared even when close throws, so later calls return early instead of using the old
	 * handle.
	 */
	public final void closeDatabase() {
		synchronized (LOCKER) {
			try {
				if (db != null)
					db.close();
			} catch (Exception e) {
				CharTables.log(context, TAG,
						"closeDatabase" + "\n" + e.toString());
			}
			db = null;
		}
	}

	/**
	 * Builds the schema for the file chosen by kind: 0 creates the chat log table, and any other
	 * value creates the five library tables. Every statement is CREATE TABLE IF NOT EXISTS, so
	 * running it on an existing file, as the chat constructor does, changes nothing.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		switch (kind) {
		case 0:
			if (db != null) {
				try {
					// log_tbl's id autoincrements, so ids are not reused after deleteLog, and the
					// id DESC order in getAllLogs lists the latest saved chat first.
					db.execSQL(new StringBuilder()
							.append("CREATE TABLE IF NOT EXISTS ")
							.append(ChatLibDatabase_Table.TABLE_LOG)
							.append("(")
							.append(ChatLibDatabase_Table._ID)
							.append(" INTEGER PRIMARY KEY   AUTOINCREMENT")
							.append(", ")
							.append(ChatLibDatabase_Table.PARTNER)
							.append(" TEXT").append(", ")
							.append(ChatLibDatabase_Table.NATION)
							.append(" TEXT").append(", ")
							.append(ChatLibDatabase_Table.DATE)
							.append(" TEXT").append(", ")
							.append(ChatLibDatabase_Table.CONVERSATION)
							.append(" TEXT").append(");").toString());
				} catch (Exception e) {
					CharTables.log(context, TAG_CHAT_DB, "onCreate" + "\n"
							+ e.toString());
				}
			}
			break;
		default:
			if (db != null) {
				synchronized (LOCKER) {
					// These statements have no try of their own, so a failure propagates out of
					// getWritableDatabase, where the constructor logs it and db stays null.
					db.execSQL("CREATE TABLE IF NOT EXISTS "
							+ ChatLibDatabase_Table.TABLE_cate + "("
							+ ChatLibDatabase_Table.TIME_STAMP + " INTEGER,"
							+ ChatLibDatabase_Table._ID + " INTEGER PRIMARY KEY"
							+ ", " + ChatLibDatabase_Table.NAME + " TEXT"
							+ ", " + ChatLibDatabase_Table.MEAN + " TEXT" + ", "
							+ ChatLibDatabase_Table.NUM_CORRTECT
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.STAR
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.PERCENT
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.URL + " TEXT" + ", "
							+ ChatLibDatabase_Table.OTHER + " INTEGER" + ");");

					// lesson_tbl's key is (id, cate_id), so lesson ids need be unique only within
					// a category, matching the where clause of saveLesson.
					db.execSQL("CREATE TABLE IF NOT EXISTS "
							+ ChatLibDatabase_Table.TABLE_lesson + "("
							+ ChatLibDatabase_Table.TIME_STAMP + " INTEGER,"
							+ ChatLibDatabase_Table._ID + " INTEGER" + ", "
							+ ChatLibDatabase_Table.CATE_ID + " INTEGER" + ", "
							+ ChatLibDatabase_Table.NAME + " TEXT" + ", "
							+ ChatLibDatabase_Table.MEAN + " TEXT" + ", "
							+ ChatLibDatabase_Table.NUM_CORRTECT
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.STAR
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.PERCENT_GAME
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.PERCENT_SPEAK
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.PERCENT
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.TOTAL_WORD
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.MP3 + " TEXT" + ", "
							+ ChatLibDatabase_Table.IMAGE + " TEXT" + ", "
							+ ChatLibDatabase_Table.LESSON_TYPE + " INTEGER" + ", "
							+ ChatLibDatabase_Table.OTHER + " INTEGER" + ", "
							+ "PRIMARY KEY(" + ChatLibDatabase_Table._ID + ","
							+ ChatLibDatabase_Table.CATE_ID + ") );");

					// word_tbl's key (name, lesson_id, cate_id) is the same triple that updateWord
					// and saveWord match on.
					db.execSQL("CREATE TABLE IF NOT EXISTS "
							+ ChatLibDatabase_Table.TABLE_word + "("
							+ ChatLibDatabase_Table.TIME_STAMP + " INTEGER,"
							+ ChatLibDatabase_Table.LESSON_ID + " INTEGER" + ", "
							+ ChatLibDatabase_Table.CATE_ID + " INTEGER" + ", "
							+ ChatLibDatabase_Table.NAME + " TEXT" + ", "
							+ ChatLibDatabase_Table.MEAN + " TEXT" + ", "
							+ ChatLibDatabase_Table.PRO + " TEXT" + ", "
							+ ChatLibDatabase_Table.NUM_CORRTECT
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.NUM_INCORRTECT
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.NUM_DELTA
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.STAR
							+ " INTEGER DEFAULT 0" + ", "
							+ ChatLibDatabase_Table.MP3 + " TEXT" + ", "
							+ ChatLibDatabase_Table.IMAGE + " TEXT" + ", "
							+ ChatLibDatabase_Table.WORD_TYPE + " INTEGER" + ", "
							+ ChatLibDatabase_Table.OTHER + " INTEGER" + ", "
							+ "PRIMARY KEY(" + ChatLibDatabase_Table.NAME + ","
							+ ChatLibDatabase_Table.LESSON_ID + ","
							+ ChatLibDatabase_Table.CATE_ID + ") );");

					// fav_word_tbl is keyed on name alone and is created with type, example and
					// example_local, the columns onUpgrade adds to files from version 1.
					db.execSQL("CREATE TABLE IF NOT EXISTS "
							+ ChatLibDatabase_Table.TABLE_FAV_WORD + "("
							+ ChatLibDatabase_Table.TIME_STAMP + " INTEGER,"
							+ ChatLibDatabase_Table.LESSON_ID + " INTEGER" + ", "
							+ ChatLibDatabase_Table.CATE_ID + " INTEGER" + ", "
							+ ChatLibDatabase_Table.NAME + " TEXT" + ", "
							+ ChatLibDatabase_Table.MEAN + " TEXT" + ", "
							+ ChatLibDatabase_Table.PRO + " TEXT" + ", "
							+ ChatLibDatabase_Table.TYPE + " TEXT" + ", "
							+ ChatLibDatabase_Table.FAV_DETAIL + " TEXT" + ", "
							+ ChatLibDatabase_Table.FAV_DETAIL_LOCAL + " TEXT"
							+ ", " + ChatLibDatabase_Table.MP3 + " TEXT" + ", "
							+ ChatLibDatabase_Table.IMAGE + " TEXT" + ", "
							+ ChatLibDatabase_Table.FAV_TYPE + " INTEGER" + ", "
							+ ChatLibDatabase_Table.OTHER + " INTEGER" + ", "
							+ "PRIMARY KEY(" + ChatLibDatabase_Table.NAME
							+ ") );");

					// note_tbl is likewise keyed on name alone.
					db.execSQL("CREATE TABLE IF NOT EXISTS "
							+ ChatLibDatabase_Table.TABLE_NOTE + "("
							+ ChatLibDatabase_Table.TIME_STAMP + " INTEGER,"
							+ ChatLibDatabase_Table.LESSON_ID + " INTEGER" + ", "
							+ ChatLibDatabase_Table.CATE_ID + " INTEGER" + ", "
							+ ChatLibDatabase_Table.NAME + " TEXT" + ", "
							+ ChatLibDatabase_Table.NOTE + " TEXT" + ", "
							+ ChatLibDatabase_Table.NOTE_TYPE + " INTEGER" + ", "
							+ ChatLibDatabase_Table.OTHER + " INTEGER" + ", "
							+ "PRIMARY KEY(" + ChatLibDatabase_Table.NAME
							+ ") );");
				}
			}
			break;
		}
	}

	/**
	 * Runs when LibDB.db on disk is older than DATABASE_VERSION; the chat file has nothing to
	 * migrate. Files from version 1 gain three favourite columns. Every upgrade then tries to add
	 * num_incorrect, num_delta and total_word, treating a duplicate column error as already done,
	 * so these steps suit a file at any older version.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		switch (kind) {
		case 0:
			return;
		default:
			if (db != null) {
				if (oldVersion == 1) {
					synchronized (LOCKER) {
						// All three ALTERs share one try: if the first fails, the other two are
						// skipped.
						try {
							String query = String.format(
									"ALTER TABLE %s ADD COLUMN type TEXT",
									ChatLibDatabase_Table.TABLE_FAV_WORD);
							db.execSQL(query);

							query = String
									.format("ALTER TABLE %s ADD COLUMN example TEXT",
											ChatLibDatabase_Table.TABLE_FAV_WORD);
							db.execSQL(query);

							query = String
									.format("ALTER TABLE %s ADD COLUMN example_local TEXT",
											ChatLibDatabase_Table.TABLE_FAV_WORD);
							db.execSQL(query);
						} catch (Exception e) {
							CharTables.log(context, TAG,
									"onUpgrade" + "\n" + e.toString());
						}
					}

				}

				// Each ALTER has its own try, so one column that already exists does not stop the
				// others; an error whose message mentions duplicate column is dropped, and any
				// other is logged.
				synchronized (LOCKER) {
					try {
						String query = String
								.format("ALTER TABLE %s ADD COLUMN num_incorrect INTEGER  DEFAULT 0",
										ChatLibDatabase_Table.TABLE_word);
						db.execSQL(query);
					} catch (Exception e) {
						if (!e.getMessage().contains("duplicate column"))
							CharTables.log(context, TAG,
									"onUpgrade" + "\n" + e.toString());
					}

					try {
						String query = String
								.format("ALTER TABLE %s ADD COLUMN num_delta INTEGER  DEFAULT 0",
										ChatLibDatabase_Table.TABLE_word);
						db.execSQL(query);
					} catch (Exception e) {
						if (!e.getMessage().contains("duplicate column"))
							CharTables.log(context, TAG,
									"onUpgrade" + "\n" + e.toString());
					}

					try {
						String query = String
								.format("ALTER TABLE %s ADD COLUMN total_word INTEGER  DEFAULT 0",
										ChatLibDatabase_Table.TABLE_lesson);
						db.execSQL(query);
					} catch (Exception e) {
						if (!e.getMessage().contains("duplicate column"))
							CharTables.log(context, TAG,
									"onUpgrade" + "\n" + e.toString());
					}
				}
			}
			break;
		}
	}

	/**
	 * Table and column names for building SQL. Some Java names differ from the stored ones: MEAN
	 * is the column local, FAV_DETAIL is example, FAV_DETAIL_LOCAL is example_local, and _ID is id
	 * in every table.
	 */
	private final class ChatLibDatabase_Table {
		private static final String TABLE_LOG = "log_tbl";
		private static final String _ID = "id";
		private static final String PARTNER = "partner";
		private static final String NATION = "nation";
		private static final String DATE = "date";
		private static final String CONVERSATION = "conversation";

		/**
		 * Tables of the library file; TABLE_LOG and the four columns before it belong to the chat
		 * file.
		 */
		private static final String TABLE_cate = "cate_tbl";
		private static final String TABLE_lesson = "lesson_tbl";
		private static final String TABLE_word = "word_tbl";
		private static final String TABLE_FAV_WORD = "fav_word_tbl";
		private static final String TABLE_NOTE = "note_tbl";

		private static final String TIME_STAMP = "time_stamp";
		private static final String LESSON_ID = "lesson_id";
		private static final String CATE_ID = "cate_id";

		private static final String NAME = "name";
		private static final String MEAN = "local";
		private static final String TYPE = "type";
		private static final String PRO = "pro";
		private static final String FAV_TYPE = "fav_type";
		private static final String FAV_DETAIL = "example";
		private static final String FAV_DETAIL_LOCAL = "example_local";
		private static final String NOTE = "note";
		private static final String NOTE_TYPE = "note_type";
		private static final String STAR = "star";
		private static final String PERCENT = "percent";
		private static final String PERCENT_SPEAK = "percent_speaking";
		private static final String PERCENT_GAME = "percent_game";
		private static final String NUM_CORRTECT = "num_correct";
		private static final String NUM_INCORRTECT = "num_incorrect";
		private static final String NUM_DELTA = "num_delta";
		private static final String LESSON_TYPE = "lesson_type";
		private static final String TOTAL_WORD = "total_word";
		private static final String WORD_TYPE = "word_type";
		private static final String MP3 = "mp3";
		private static final String IMAGE = "image";
		private static final String URL = "url";
		private static final String OTHER = "other";
	}

	/**
	 * Returns word rows as EntryProWord objects ordered by time_stamp ascending. A negative
	 * lessonId returns every word; otherwise it returns the rows of that lesson, further limited
	 * to cateId when cateId is not negative. The list is empty, not null, when db is null, nothing
	 * matches or the query fails.
	 */
	public final ArrayList<EntryProWord> getAllWords(int lessonId, int cateId) {
		ArrayList<EntryProWord> list = new ArrayList<>();
		synchronized (LOCKER) {
			if (db == null)
				return list;
			try {

				String order = "ASC";
				Cursor cursor;

				if(lessonId < 0)
					cursor = db.rawQuery(
							new StringBuilder().append("select * from ")
									.append(ChatLibDatabase_Table.TABLE_word)
									.append(" order by ")
									.append(ChatLibDatabase_Table.TIME_STAMP).append(" ")
									.append(order).toString(), null);
				else{
					if(cateId < 0)
						cursor = db.rawQuery(
								new StringBuilder().append("select * from ")
										.append(ChatLibDatabase_Table.TABLE_word)
										.append(" WHERE " + ChatLibDatabase_Table.LESSON_ID + "=?")
										.append(" order by ")
										.append(ChatLibDatabase_Table.TIME_STAMP).append(" ")
										.append(order).toString(), new String[]{lessonId+""});
					else
						cursor = db.rawQuery(
								new StringBuilder().append("select * from ")
										.append(ChatLibDatabase_Table.TABLE_word)
										.append(" WHERE " + ChatLibDatabase_Table.LESSON_ID + "=? AND "+ChatLibDatabase_Table.CATE_ID+"=?")
										.append(" order by ")
										.append(ChatLibDatabase_Table.TIME_STAMP).append(" ")
										.append(order).toString(), new String[]{lessonId+"", cateId+""});
				}
				// Only the columns read here are copied; num_delta, time_stamp and the rest stay
				// at the entry's defaults.
				if (cursor != null && cursor.moveToFirst()) {
					do {
						EntryProWord entry = new EntryProWord();

						int index = cursor
								.getColumnIndex(ChatLibDatabase_Table.LESSON_ID);
						if (index >= 0)
							entry.setLesson_id(cursor.getInt(index));

						index = cursor
								.getColumnIndex(ChatLibDatabase_Table.CATE_ID);
						if (index >= 0)
							entry.setCate_id(cursor.getInt(index));

						index = cursor
								.getColumnIndex(ChatLibDatabase_Table.NAME);
						if (index >= 0)
							entry.setName(cursor.getString(index));

						index = cursor
								.getColumnIndex(ChatLibDatabase_Table.MEAN);
						if (index >= 0)
							entry.setMean(cursor.getString(index));

						index = cursor.getColumnIndex(ChatLibDatabase_Table.PRO);
						if (index >= 0)
							entry.setPro(cursor.getString(index));

						index = cursor.getColumnIndex(ChatLibDatabase_Table.MP3);
						if (index >= 0)
							entry.setMp3(cursor.getString(index));

						index = cursor
								.getColumnIndex(ChatLibDatabase_Table.STAR);
						if (index >= 0)
							entry.setStar(cursor.getInt(index));

						index = cursor
								.getColumnIndex(ChatLibDatabase_Table.NUM_CORRTECT);
						if (index >= 0)
							entry.setNum_correct(cursor.getInt(index));

						index = cursor
								.getColumnIndex(ChatLibDatabase_Table.NUM_INCORRTECT);
						if (index >= 0)
							entry.setNum_incorrect(cursor.getInt(index));

						list.add(entry);

					} while (cursor.moveToNext());

				}
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				CharTables.log(context, TAG, "getAllGameSpeakEntry" + "\n"
						+ e.toString());
			}
		}
		return list;
	}

	/**
	 * The saved chats of log_tbl (chat.db), newest first. The result is an empty list, never
	 * null, when db is null or the query fails.
	 */
	public final ArrayList<HistoryEntry> getAllLogs() {
		ArrayList<HistoryEntry> list = new ArrayList<>();
		synchronized (LOCKER) {
			if (db == null)
				return list;
			try {
				Cursor cursor = db.rawQuery(new StringBuilder().append("select * from ")
						.append(ChatLibDatabase_Table.TABLE_LOG).append(" order by ")
						.append(ChatLibDatabase_Table._ID).append(" DESC").toString(), null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						HistoryEntry entry = new HistoryEntry();
						// The column indexes are used without a -1 check; they name the columns
						// that onCreate creates for log_tbl.
						entry.id = cursor.getInt(cursor.getColumnIndex(ChatLibDatabase_Table._ID));
						entry.name = cursor.getString(cursor.getColumnIndex(ChatLibDatabase_Table.PARTNER));
						entry.time = cursor.getString(cursor.getColumnIndex(ChatLibDatabase_Table.DATE));
						entry.message = cursor.getString(cursor.getColumnIndex(ChatLibDatabase_Table.CONVERSATION));
						list.add(entry);
					} while (cursor.moveToNext());
				}
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				CharTables.log(context, TAG_CHAT_DB, "getAllLogs" + "\n" + e.toString());
			}
		}
		return list;
	}

	/**
	 * The conversation text of one saved chat, "" when there is no such row.
	 */
	public final String getConversation(int id) {
		String conversation = "";
		synchronized (LOCKER) {
			if (db == null)
				return conversation;
			try {
				Cursor cursor = db.rawQuery(new StringBuilder().append("select ")
						.append(ChatLibDatabase_Table.CONVERSATION).append(" from ")
						.append(ChatLibDatabase_Table.TABLE_LOG).append(" WHERE ")
						.append(ChatLibDatabase_Table._ID).append("=?").toString(), new String[]{id + ""});
				// isNull guards a stored NULL, so a missing row and a NULL conversation give the
				// same "" result.
				if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
					conversation = cursor.getString(0);
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				CharTables.log(context, TAG_CHAT_DB, "getConversation" + "\n" + e.toString());
			}
		}
		return conversation;
	}

	/**
	 * Removes the chat row with this id; an unknown id deletes nothing and is not logged.
	 */
	public final void deleteLog(int id) {
		synchronized (LOCKER) {
			if (db == null)
				return;
			try {
				db.delete(ChatLibDatabase_Table.TABLE_LOG, ChatLibDatabase_Table._ID + "=?", new String[]{id + ""});
			} catch (Exception e) {
				CharTables.log(context, TAG_CHAT_DB, "deleteLog" + "\n" + e.toString());
			}
		}
	}

}
