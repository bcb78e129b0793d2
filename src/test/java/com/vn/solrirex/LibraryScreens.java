/*
 * Builds the Intent that opens one library screen, named by app.screen, so RunApp can start that
 * screen instead of the launcher activity. `intent` reads the system properties, turns app.words
 * into a lesson with two word lists (one for the practice games, one for the other screens), and
 * returns the activity class and extras that the screen's callers send. Because it also writes the
 * language preference and, for "chats", rows into the chat database, it has to run before the
 * activity is built. `result` turns a finished activity's result into one printable line.
 */
package com.vn.solrirex;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import app.data.ChatLibDatabase;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.WordEntryPractice;
import java.util.ArrayList;

/**
 * The start command's example for the screen library (-Dapp.screen=NAME): each screen opened with the intent
 * and extras its callers send, built from -Dapp.words ("river=a large stream;..." or, for a conversation,
 * "Lan: Hello.;Minh: Hi."), -Dapp.text, -Dapp.language and, for the chat history, -Dapp.chats ("Anna=Anna: hi|Me: hello;...").
 */
final class LibraryScreens {
    private LibraryScreens() {
    }

    /**
     * The word lists are rebuilt on every call from the properties, and the screen name decides
     * how each item is split and which activity gets them.
     */
    static Intent intent(Context context, String name) throws Exception {
        String text = System.getProperty("app.text", "");
        // The calling app's language, the target of the translations (-Dapp.language; the app's own is vi).
        if (System.getProperty("app.language") != null)
            context.getSharedPreferences("MY_REF", 0).edit().putString("CODE_LANGUAGE", System.getProperty("app.language")).commit();
        // The lesson ids 3 and 7 are repeated on every word and practice entry below, so the
        // screens see them all as one lesson of one category.
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(3);
        lesson.setCate_id(7);
        lesson.setName("My words");
        lesson.setMean("My words");
        ArrayList<EntryProWord> words = new ArrayList<>();
        ArrayList<WordEntryPractice> practice = new ArrayList<>();
        // An unset app.words splits into a single empty item, which the next line skips, so the
        // lists stay empty.
        for (String item : System.getProperty("app.words", "").split(";")) {
            if (item.trim().isEmpty()) continue;
            // The limit of 2 keeps any later separator in the second part: "Lan: Hello: there"
            // gives person "Lan" and line "Hello: there". An item with no separator gives one
            // part, and its meaning or line is empty.
            String[] parts = item.trim().split(name.equals("conversation") ? ": " : "=", 2);
            String second = parts.length > 1 ? parts[1].trim() : "";
            EntryProWord word = new EntryProWord();
            // "moun_tain": the practice games' syllables; the other screens show the plain word.
            word.setName(name.equals("conversation") ? second : parts[0].trim().replace("_", ""));
            // A conversation line has no meaning, and a word has no speaker, so each takes the
            // empty string in the field it does not use.
            word.setMean(name.equals("conversation") ? "" : second);
            word.setPerson(name.equals("conversation") ? parts[0].trim() : "");
            // A conversation line is a second of the lesson's recording.
            word.setStartTime(1000 * words.size());
            word.setEndTime(1000 * words.size() + 800);
            word.setLesson_id(3);
            word.setCate_id(7);
            words.add(word);
            // The word was just added, so the practice ids count from 1. This entry keeps parts[0]
            // untrimmed of underscores, unlike the word's name.
            WordEntryPractice entry = new WordEntryPractice(words.size(), parts[0].trim(), "", second, "", false, 0, 7);
            entry.setLesson_id(3);
            practice.add(entry);
        }
        // Every case returns a fresh Intent, and an unknown name fails at default instead of
        // opening a blank screen.
        switch (name) {
            case "game":
                return new Intent(context, com.elvetra.libs.practice.GamePracticeActivity.class).putExtra("entries", practice).putExtra("entry", lesson);
            case "listening":
                return new Intent(context, com.elvetra.libs.practice.ListeningPracticeActivity.class).putExtra("entries", practice).putExtra("entry", lesson);
            case "cards":
                return new Intent(context, com.elvetra.libs.ReviewActivityApp.class).putExtra("entries", words).putExtra("title", lesson.getName());
            case "card-settings":
                return new Intent(context, com.elvetra.libs.SettingReviewActivity.class);
            case "word-editor":
                Intent editor = new Intent(context, com.elvetra.libs.BaseEditWordActivity.class);
                // With no words the editor opens without an "entry" extra; otherwise only the
                // first word is sent.
                return words.isEmpty() ? editor : editor.putExtra("entry", words.get(0));
            case "text-editor":
                return new Intent(context, com.elvetra.libs.ActivityEdittext.class).putExtra("title", "Text").putExtra("data", text);
            case "popup":
                return new Intent(context, com.elvetra.libs.translate.PopupDictionaryActivity.class).putExtra("EXTRA_WORD", text).putExtra("EXTRA_TO", com.facebook.login.v_2.z(context));
            case "translate":
                return new Intent(context, com.elvetra.libs.translate.TranslateActivity.class).putExtra("sentence", text).putExtra("isAllowCopy", true);
            case "translate-sheet":
                return new Intent(context, com.elvetra.libs.translate.TranslateActivityV2.class).putExtra("sentence", text);
            case "videos":
                return new Intent(context, com.elvetra.libs.video.VideoCategoryListActivity.class);
            case "pronunciation":
                return new Intent(context, com.dordalia.ActivityPro.class).putExtra("lesson", lesson).putExtra("entries", words);
            case "conversation":
                // Only the path under the files folder is set here; this code does not write the
                // file.
                lesson.setMp3(new java.io.File(context.getFilesDir(), "lesson.mp3").getPath());
                return new Intent(context, com.dordalia.ActivityProConversation.class).putExtra("lesson", lesson).putExtra("entries", words);
            case "sign-in":
                return new Intent(context, com.elvetra.libs.account.SignInActivity.class).putExtra("type_signin", 1);
            case "chats":
                // The rows are written before the Intent is returned, so they are already in
                // chat.db when the history screen opens.
                saveChats(context);
                return new Intent(context, com.elvetra.libs.chat.HistoryActivity.class);
            case "chat-filter":
                return new Intent(context, com.elvetra.libs.chat.ChatFilterActivity.class);
            case "chat-rating":
                return new Intent(context, com.elvetra.libs.chat.ChatRatingActivity.class);
            case "option":
                return new Intent(context, com.elvetra.libs.common.ActivityOption.class).putExtra("mess", text)
                        .putExtra("b1", "Option 1").putExtra("b2", "Option 2");
            case "never-ask":
                return new Intent(context, com.elvetra.libs.common.ActivityNeverAsk.class).putExtra("mess", text)
                        .putExtra("ok", context.getString(android.R.string.ok)).putExtra("cancel", context.getString(android.R.string.cancel));
            default:
                throw new IllegalArgumentException("no screen " + name);
        }
    }

    /** The chat screen that saves chats is not in this code: the chats of -Dapp.chats go into chat.db as it would save them. */
    private static void saveChats(Context context) {
        ChatLibDatabase database = new ChatLibDatabase(context, 0);
        // An unset app.chats gives one empty item, and that item, like any item without "=", is
        // skipped at the next check.
        for (String chat : System.getProperty("app.chats", "").split(";")) {
            String[] parts = chat.trim().split("=", 2);
            if (parts.length < 2) continue;
            ContentValues values = new ContentValues();
            values.put("partner", parts[0].trim());
            // Every row gets the current time in this fixed format, so all chats of one run share
            // nearly the same date.
            values.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date()));
            // "Anna: hi|Me: hello" is stored as "Anna: hi\nMe: hello\n": one line per message,
            // ending in a newline.
            values.put("conversation", parts[1].trim().replace("|", "\n") + "\n");
            database.db.insert("log_tbl", null, values);
        }
        // The connection is closed only after all inserts have run.
        database.closeDatabase();
    }

    /** A closed screen's result: its code and extras (an entry as its word and meaning). */
    static String result(Activity activity) {
        // The result is read from the activity's shadow, which keeps the code and Intent that the
        // activity passed to setResult.
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        StringBuilder result = new StringBuilder("result ").append(shadow.getResultCode());
        // An activity that set no result Intent prints only its code, for example "result 0".
        Bundle extras = shadow.getResultIntent() == null ? null : shadow.getResultIntent().getExtras();
        for (String key : extras == null ? java.util.Collections.<String>emptySet() : extras.keySet()) {
            Object value = extras.get(key);
            // A word entry would print as an object reference, so it is shown as name and meaning
            // instead: "result -1, entry: river = a large stream".
            if (value instanceof EntryProWord) value = ((EntryProWord) value).getName() + " = " + ((EntryProWord) value).getMean();
            result.append(", ").append(key).append(": ").append(value);
        }
        return result.toString();
    }
}
