/*
 * Gives the pronunciation screens their shared lifecycle. onCreate loads the lesson and word list
 * from the intent and creates the sounds, speech helper and database. onPause stops any action and
 * saves progress on a new thread, and onDestroy releases the recognizer, speaker and players. The
 * recognizer is built from the grammar field by startListening or by a granted permission request
 * 1, after writeDictionary has prepared its word list. Own recordings play on a worker thread that
 * reports back on the main thread. The static state is shared by every screen and by
 * CompletionRunnable, and the empty hooks form chains that subclasses override at any link.
 */
package com.dordalia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import ads.SpeechHelper;
import app.data.ChatLibDatabase;
import app.pro.ActivityTask;
import app.pro.CompletionListener;
import app.pro.NativeLibraryLoader;
import app.pro.PlaybackMarkerListener;
import app.pro.RecordingState;
import app.pro.SpeechRecognizer;
import app.pro.WordListAdapter;
import app.pro.WordRecognitionListener;

import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;

/**
 * The base of the pronunciation screens. It reads the lesson ("lesson") and its words ("entries")
 * from the intent, sets up the recognizer for the grammar the screen builds, and turns row actions
 * and recognizer events into the callbacks the screens override. ActivityPro and
 * ActivityProConversation use different names for the same roles; each role calls the ActivityPro
 * name, whose default calls the conversation's name.
 */
public class BaseActivityPro extends Activity implements WordRecognitionListener, RecognitionListener {
    /**
     * 0 idle, 1 conversation auto-play, 2 recording (or turn practice), 3 playing an own recording.
     */
    public static int state = 0;

    public EntryProLesson lesson;
    /**
     * This is a raw list of EntryProWord from the extra "entries", cast item by item in
     * buildConclusion. It and lesson must both be non-null for onPause to save progress.
     */
    public ArrayList words;
    public EntryProWord currentWord;
    public WordListAdapter adapter;
    public SpeechRecognizer recognizer;
    public ListView listView;
    public TextView titleView;
    /**
     * Holds a JSGF string whose word list lies between its first '=' and its last ';'. It must be
     * set before setupRecognizer, which registers it as the search "menu".
     */
    public String grammar = "";
    public String appName = "";
    public String dialogTitle = "";
    public MediaPlayer correctSound;
    public MediaPlayer wrongSound;
    /**
     * The cue played when recording starts (ActivityTask mode 2).
     */
    public MediaPlayer recordSound;
    public SpeechHelper speaker;
    /**
     * Playback of an own recording; its thread ends when recording is cleared or it is interrupted.
     */
    public RecordingState recorder;
    /**
     * Bumped on every stop, so callbacks of an earlier playback do nothing.
     */
    public int playVersion = 0;
    public int bestScore = 0;
    public ChatLibDatabase database;
    public Object currentRecord;
    public ProgressDialog loading;

    /**
     * Only state 0 counts as idle. The field is static, so it holds whatever the last screen or
     * CompletionRunnable wrote.
     */
    public static boolean isIdle() {
        return state == 0;
    }

    /**
     * A row action is taken unless an own recording is playing; then the tap stops it.
     */
    public static boolean canRecord() {
        return state != 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // state is static and outlives earlier screens, so each new screen resets it to idle.
        state = 0;
        database = new ChatLibDatabase(this, 1);
        lesson = (EntryProLesson) getIntent().getSerializableExtra("lesson");
        words = (ArrayList) getIntent().getSerializableExtra("entries");
        speaker = new SpeechHelper(this);
        correctSound = MediaPlayer.create(this, R.raw.correct);
        wrongSound = MediaPlayer.create(this, R.raw.wrong);
        recordSound = MediaPlayer.create(this, R.raw.on_choose_pro);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resetState ends any playback through the chain restoreState, stopRecording and
        // stopPlayback.
        if (adapter != null)
            resetState();
        // Lesson and category progress are written from the stars of word_tbl.
        if (lesson != null && words != null)
            new Thread(new ActivityTask(this, 1)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            // The listener is removed before the thread stops, so the stopping recognizer no
            // longer calls back into this screen. The audio recorder is released last.
            recognizer.listeners.remove(this);
            recognizer.stopRecognitionThread();
            recognizer.audioRecord.release();
        }
        if (speaker != null)
            speaker.shutdown();
        // MediaPlayer.create returns null when it fails, hence the null check on each player.
        for (MediaPlayer player : new MediaPlayer[]{correctSound, wrongSound, recordSound}) {
            if (player != null)
                player.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Another request code, an empty result from a cancelled request, or a denial leaves
        // recognizer null.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            setupRecognizer();
    }

    /**
     * Creates the recognizer for grammar: the acoustic model of pocketsphinx-en-us (system property
     * pocketsphinx.model, Debian's folder by default), a dictionary of the grammar's words, and the
     * raw log of each utterance in files/audio. On failure recognizer stays null, and recording
     * shows the screen's "not supported" dialog.
     */
    public void setupRecognizer() {
        // Declared outside the try so that the catch can release the audio recorder of a
        // recognizer that was built before a later step failed.
        SpeechRecognizer created = null;
        try {
            new NativeLibraryLoader();
            File modelDir = new File(System.getProperty("pocketsphinx.model", "/usr/share/pocketsphinx/model/en-us"));
            File audioDir = new File(getFilesDir(), "audio");
            audioDir.mkdirs();
            File dictionary = new File(getFilesDir(), "words.dict");
            // The dictionary is written before the config names it, because the decoder built from
            // that config loads it.
            writeDictionary(new File(modelDir, "cmudict-en-us.dict"), dictionary);

            Config config = new Config();
            config.pointer = PocketSphinxJNI.Decoder_defaultConfig();
            SphinxBaseJNI.Config_setString(config.pointer, config, "-hmm", new File(modelDir, "en-us").getPath());
            SphinxBaseJNI.Config_setString(config.pointer, config, "-dict", dictionary.getPath());
            SphinxBaseJNI.Config_setString(config.pointer, config, "-rawlogdir", audioDir.getPath());
            SphinxBaseJNI.Config_setString(config.pointer, config, "-logfn", new File(getFilesDir(), "pocketsphinx.log").getPath());
            created = new SpeechRecognizer(config);
            Decoder decoder = created.decoder;
            // The grammar is registered under the name "menu" and then made the active search.
            PocketSphinxJNI.Decoder_setJsgfString(decoder.pointer, decoder, "menu", grammar);
            PocketSphinxJNI.Decoder_setSearch(decoder.pointer, decoder, "menu");
            created.listeners.add(this);
            // recognizer is assigned only after every step has succeeded, so a half-built
            // recognizer is never kept.
            recognizer = created;
        } catch (Throwable e) {
            // UnsatisfiedLinkError without the library, IOException without a microphone, or a
            // native "returned -1" (the reason is in files/pocketsphinx.log).
            if (created != null)
                created.audioRecord.release();
            Log.w("BaseActivityPro", "setupRecognizer: " + e);
        }
    }

    public void startListening() {
        setupRecognizer();
    }

    /**
     * Writes every word of grammar, in the grammar's upper case, with its pronunciations from the
     * cmudict at source (looked up without apostrophes, so DONT finds don't). A word cmudict lacks
     * is spelled with the pronunciations of its letters.
     */
    public void writeDictionary(File source, File target) throws IOException {
        // For example, "public <w> = HELLO | GOOD MORNING;" gives {HELLO, GOOD, MORNING}. With the
        // default empty grammar both indexes are -1, substring(0, -1) throws, and
        // setupRecognizer's catch leaves recognizer null.
        String items = grammar.substring(grammar.indexOf('=') + 1, grammar.lastIndexOf(';'));
        HashSet<String> needed = new HashSet<>(Arrays.asList(items.replace('|', ' ').trim().split("\\s+")));
        HashMap<String, ArrayList<String>> pronunciations = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(source))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int space = line.indexOf(' ');
                // Lines with no space, or with a leading space, are skipped.
                if (space <= 0)
                    continue;
                // An alternate entry such as "read(2) R EH D" loses its suffix and joins READ's
                // list, so all pronunciations of a word are collected in file order.
                String word = line.substring(0, space).replaceAll("\\(\\d+\\)$", "").replace("'", "").toUpperCase(Locale.ENGLISH);
                // Single letters are kept whatever the grammar holds, because the spelling
                // fallback below needs them.
                if (needed.contains(word) || word.length() == 1)
                    pronunciations.computeIfAbsent(word, k -> new ArrayList<>()).add(line.substring(space + 1).trim());
            }
        }
        try (PrintWriter writer = new PrintWriter(target)) {
            for (String word : needed) {
                ArrayList<String> phones = pronunciations.get(word);
                if (phones == null) {
                    // For example, a missing "XQ" becomes the first pronunciation of X followed by
                    // that of Q. Letters without an entry are left out, and a word with no known
                    // letters is not written at all.
                    StringBuilder spelled = new StringBuilder();
                    for (char letter : word.toCharArray()) {
                        ArrayList<String> letterPhones = pronunciations.get(String.valueOf(letter));
                        if (letterPhones != null)
                            spelled.append(' ').append(letterPhones.get(0));
                    }
                    if (spelled.length() == 0)
                        continue;
                    phones = new ArrayList<>(Arrays.asList(spelled.toString().trim()));
                }
                for (int i = 0; i < phones.size(); i++)
                    writer.println((i == 0 ? word : word + "(" + (i + 1) + ")") + " " + phones.get(i));
            }
        }
    }

    /**
     * Silence allowed (ms) before an attempt ends with onTimeout; a phrase gets longer pauses.
     */
    public int timeoutFor(String name) {
        // For example, "GOOD MORNING" gets 5000 ms and "HELLO" gets 3000 ms.
        return name.contains(" ") ? 5000 : 3000;
    }

    /**
     * Plays the user's last recording of name; onDone runs when it has played to the end.
     */
    public void speak(String name, Runnable onDone) {
        // onDone::run is bound immediately, so a null onDone throws here before any playback
        // starts.
        playAudio(name, onDone::run);
    }

    /**
     * Plays my_audio/NAME.raw (16-bit mono PCM saved by the recognizer after a final result) on
     * its own thread; listener runs on the main thread when it has played to the end. Without a
     * recording it ends at once.
     */
    public void playAudio(String name, CompletionListener listener) {
        RecordingState record = new RecordingState();
        record.callback = listener;
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whatever thread calls playAudio.
        record.handler = new Handler(Looper.getMainLooper());
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(new File(getFilesDir(), "my_audio"), SpeechRecognizer.normalize(name) + ".raw").toPath());
        } catch (IOException e) {
            // A missing or unreadable file gives an empty buffer. The loop then never runs,
            // recording is still true, and the callback is posted at once.
            bytes = new byte[0];
        }
        // The bytes are read as little-endian 16-bit samples; asShortBuffer drops an odd trailing
        // byte.
        record.buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        record.recording = true;
        int rate = recognizer != null ? recognizer.sampleRate : 16000;
        record.recordThread = new Thread(() -> {
            // The buffer is at least rate/5 bytes. At 16000 Hz, 16-bit mono uses 32000 bytes a
            // second, so 3200 bytes is 100 ms. chunk holds size/2 samples, which is one buffer's
            // worth.
            int size = Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), rate / 5);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            track.setPlaybackPositionUpdateListener(new PlaybackMarkerListener());
            track.play();
            short[] chunk = new short[size / 2];
            // The loop ends when recording is cleared, when the samples run out, or when the
            // thread is interrupted.
            while (record.recording && record.buffer.hasRemaining() && !Thread.currentThread().isInterrupted()) {
                int count = Math.min(chunk.length, record.buffer.remaining());
                record.buffer.get(chunk, 0, count);
                track.write(chunk, 0, count);
                record.position += count;
            }
            track.stop();
            track.release();
            // Only a run whose recording flag is still set reports completion, and it clears the
            // flag first. Clearing recording from outside suppresses the callback; an interrupt
            // alone does not.
            if (record.recording) {
                record.recording = false;
                if (record.callback != null)
                    record.handler.post(record.callback::onComplete);
            }
        });
        recorder = record;
        record.recordThread.start();
    }

    public void showLoading(String text) {
        loading = ProgressDialog.show(this, null, text);
    }

    /**
     * The lesson's progress after the saved stars were loaded (ActivityTask mode 0).
     */
    public String buildConclusion() {
        // For example, 10 words of which 3 have a star above 0 give pro_conclusion with 3 and 10;
        // a null words gives 0 and 0.
        int practised = 0;
        if (words != null) {
            for (Object word : words) {
                if (((EntryProWord) word).getStar() > 0)
                    practised++;
            }
        }
        return getString(R.string.pro_conclusion, practised, words == null ? 0 : words.size());
    }

    /**
     * Empty hook, which OwnerRunnable 12 and PayloadRunnable 16 call once progress is saved.
     */
    public void updateTitle() {
    }

    /**
     * Each link of this chain only calls the next one, so a subclass overrides the link it uses.
     * stopRecording and stopPlayback are reached from both onPause and onRecordingStopped.
     */
    public void resetState() {
        restoreState();
    }

    public void restoreState() {
        stopRecording();
    }

    // Row actions (WordItemView through WordRecognitionListener)

    @Override
    public boolean onRecordRequested(EntryProWord word) {
        // By default the chain ends in startRecognition, which returns false, and that result goes
        // back to the row that asked.
        return startWordRecording(word);
    }

    public boolean startWordRecording(EntryProWord word) {
        return startRecognition(word);
    }

    public boolean startRecognition(EntryProWord word) {
        return false;
    }

    @Override
    public void onRecordingStopped() {
        stopRecording();
    }

    public void stopRecording() {
        stopPlayback();
    }

    public void stopPlayback() {
    }

    @Override
    public void onSpeakRequested(int position) {
        practiceWordAt(position);
    }

    public void practiceWordAt(int position) {
        playSampleAt(position);
    }

    public void playSampleAt(int position) {
    }

    @Override
    public void onWordUpdated(EntryProWord word) {
        // Also reached from OwnerRunnable 13, 100 ms after a listen tap.
        playWordAudio(word);
    }

    public void playWordAudio(EntryProWord word) {
        playWord(word);
    }

    public void playWord(EntryProWord word) {
    }

    @Override
    public void onPositionChanged(int position) {
        onPositionChosen(position);
    }

    public void onPositionChosen(int position) {
    }

    // Recognizer events (SpeechRecognizer.listeners)

    @Override
    public void onEndOfSpeech() {
        // End of speech and a timeout both arrive at onListeningStopped, so the two are handled
        // alike unless a subclass overrides onSpeechEnd.
        onSpeechEnd();
    }

    public void onSpeechEnd() {
        onListeningStopped();
    }

    public void onListeningStarted() {
    }

    public void onListeningStopped() {
    }

    public void onVolumeChanged(int volume) {
    }

    @Override
    public void onPartialResult(Hypothesis hypothesis) {
    }

    @Override
    public void onResult(Hypothesis hypothesis) {
        onRecognitionResult(hypothesis);
    }

    public void onRecognitionResult(Hypothesis hypothesis) {
    }

    @Override
    public void onError(Exception e) {
        // Recognizer errors go to onRecognitionError, which is empty by default, so they pass
        // silently unless a subclass handles them.
        onRecognitionError(e);
    }

    public void onRecognitionError(Exception e) {
    }

    @Override
    public void onTimeout() {
        onListeningStopped();
    }
}
