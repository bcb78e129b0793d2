/*
 * Shared fixtures for the pronunciation tests. lessonIntent builds a lesson with its entries,
 * grants the recording permission and pauses the choreographer. query reads one value from the
 * screen's LibDB, row finds a word's row view, and pumpUntil advances the main looper. Microphone
 * feeds 16-bit PCM clips to ShadowAudioRecord. Tests call Microphone.saying before building a
 * screen, so the first recording already finds the source set.
 */
package com.dordalia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import app.pro.WordItemView;

import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;

/** Test lessons, the microphone and the looper pump shared by the pronunciation tests. */
public final class ProTestKit {
    /** An intent for a pronunciation screen: lesson 5 of category 2, lines given as "person: text" or "text". */
    static Intent lessonIntent(Class<?> screen, String mp3, String... lines) {
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(5);
        lesson.setCate_id(2);
        lesson.setName("Greetings");
        lesson.setDes("Say hello");
        lesson.setMp3(mp3);
        ArrayList<EntryProWord> words = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            EntryProWord word = new EntryProWord();
            // The text before the first ": " is the person. For example, "Tom: Hello." gives colon
            // 3, person "Tom" and name "Hello.", while "hello" gives person "" and name "hello".
            int colon = lines[i].indexOf(": ");
            word.setPerson(colon < 0 ? "" : lines[i].substring(0, colon));
            word.setName(colon < 0 ? lines[i] : lines[i].substring(colon + 2));
            word.setMean("meaning " + i);
            word.setLesson_id(5);
            word.setCate_id(2);
            word.setStartTime(1000 * i);
            word.setEndTime(1000 * i + 800);
            words.add(word);
        }
        // Granting RECORD_AUDIO lets the screens record without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Frames follow the test's clock (a list's smooth scroll asks for one frame after another).
        ShadowChoreographer.setPaused(true);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("lesson", lesson).putExtra("entries", words);
    }

    /** The first column of the first row sql finds in the screen's LibDB, or null. */
    static String query(android.content.Context context, String sql) {
        // Each call opens its own read-only connection. Try-with-resources closes it and the
        // cursor, even when the query throws.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("LibDB.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, null)) {
            // Returning null when no row matches lets callers wait for a row to appear, as with
            // percent_speaking.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The row of words[index] (the list has one header view). */
    static WordItemView row(ListView list, int index) {
        shadowOf(list).populateItems();
        // A ListView only has children for visible rows. The index therefore adds the header count
        // and subtracts the first visible position, so in a list scrolled by 2 rows, words[3] is
        // child 2.
        return (WordItemView) list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Runs the main looper (and its clock) until done holds, for at most 20 s of real time. */
    static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        // After 20 s the loop gives up without failing, so callers assert the condition themselves
        // afterwards.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the looper's clock by 10 ms and runs the tasks due. The real sleep gives
            // the recording threads time to read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // One more step after the condition holds, so callbacks posted by that change also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * The microphone: each recording reads the next clip said (16 kHz PCM made by tools/make-speech.sh
     * from src/test/speech/phrases.txt, or "noise"), about ten times faster than real time, then ends (-1).
     * Each recording runs on its own thread.
     */
    public static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        final ArrayDeque<ShortBuffer> clips = new ArrayDeque<>();

        /**
         * Spaces become underscores, so "thank you" is read from thank_you.raw under speech.dir,
         * which defaults to target/speech.
         */
        static Microphone saying(String... phrases) throws Exception {
            File[] clips = new File[phrases.length];
            for (int i = 0; i < phrases.length; i++)
                clips[i] = new File(System.getProperty("speech.dir", "target/speech"), phrases[i].replace(' ', '_') + ".raw");
            return hearing(clips);
        }

        /** The microphone hears these clips, one a recording (the start command's -Dapp.mic). */
        public static Microphone hearing(File... clips) throws Exception {
            Microphone microphone = new Microphone();
            for (File clip : clips) {
                byte[] pcm = Files.readAllBytes(clip.toPath());
                // The clips hold little-endian 16-bit samples.
                microphone.clips.add(ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer());
            }
            ShadowAudioRecord.setSource(microphone);
            return microphone;
        }

        /**
         * The thread of the recording that read last. A read from a different thread marks a new
         * recording.
         */
        private Thread recording;

        @Override
        public synchronized int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            // A recording stopped in the middle of a clip: the next recording hears the next clip.
            if (recording != Thread.currentThread() && clips.peek() != null && clips.peek().position() > 0)
                clips.poll();
            recording = Thread.currentThread();
            // Peek, not poll: a clip stays queued until a read finds it exhausted, which returns
            // -1 and removes it.
            ShortBuffer clip = clips.peek();
            if (clip == null || !clip.hasRemaining()) {
                clips.poll();
                return -1;
            }
            // At 16 kHz real time would take count/16 ms. Sleeping count/160 ms runs ten times
            // faster, so 1600 samples (100 ms of audio) take 10 ms.
            int count = Math.min(size, clip.remaining());
            clip.get(data, offset, count);
            try {
                Thread.sleep(count / 160);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the recording thread can see it and stop.
                Thread.currentThread().interrupt();
            }
            return count;
        }
    }
}
