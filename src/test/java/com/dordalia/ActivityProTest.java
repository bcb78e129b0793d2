/*
 * Exercises the single-word pronunciation screen with lesson 5, which holds three phrases and no
 * mp3. start builds the screen and adds each given name as a true boolean extra. Tests reach the
 * rows through row() and let the Microphone, the shadow text-to-speech or the shadow media player
 * answer. They then use pumpUntil until the screen settles and check the stars, the title count,
 * the database and the files the screen writes.
 */
package com.dordalia;

import static com.dordalia.ProTestKit.*;
import static org.junit.Assert.*;

import android.speech.tts.TextToSpeech;
import android.view.View;
import app.pro.LessonView;
import app.pro.WordItemView;
import com.elvetra.libs.entry.EntryProWord;
import com.vn.solrirex.AppTestRunner;
import ads.AppUtils;
import com.facebook.login.v_2;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(AppTestRunner.class)
public class ActivityProTest {
    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /**
     * Each extra is a flag that is switched on, for example "display_header" to show the lesson
     * header.
     */
    private static ActivityController<ActivityPro> start(String... extras) {
        android.content.Intent intent = lessonIntent(ActivityPro.class, "", "hello", "good morning", "thank you");
        for (String extra : extras) intent.putExtra(extra, true);
        return Robolectric.buildActivity(ActivityPro.class, intent).setup();
    }

    @Test
    public void aSpokenWordIsScoredSavedAndReplayed() throws Exception {
        // A single recording, which hears the "thank you" clip.
        Microphone microphone = Microphone.saying("thank you");
        ActivityController<ActivityPro> controller = start();
        ActivityPro activity = controller.get();
        WordItemView row = row(activity.listView, 2);
        EntryProWord word = row.word;
        // The title shows the lesson name with the number of starred words over the total, so 0/3
        // before any attempt.
        assertEquals("Greetings (0/3)", activity.titleView.getText().toString());

        row.speakButton.performClick();
        // A clip is only removed by the read after its end, which returns -1. An empty queue
        // therefore means the recording has reached end of input.
        pumpUntil(() -> microphone.clips.isEmpty());
        row(activity.listView, 2).speakButton.performClick();   // stop: the final hypothesis is scored
        pumpUntil(() -> word.getTrying() > 0);

        assertTrue(word.getStar() >= 4);
        // One word now has a star, so the count rises to 1/3.
        assertEquals("Greetings (1/3)", activity.titleView.getText().toString());
        assertTrue(row(activity.listView, 2).toolIcon4.isSelected());
        // The row is found by lesson 5 and category 2, the ids lessonIntent gives every word.
        assertEquals(String.valueOf(word.getStar()), query(activity, "select star from word_tbl where name='thank you' and lesson_id=5 and cate_id=2"));
        File recording = new File(activity.getFilesDir(), "my_audio/THANK YOU.raw");
        // The raw recording is stored under my_audio, named by the upper-cased word. At 16 kHz and
        // 2 bytes a sample, 32000 bytes is one second, so the file must hold more than that.
        assertTrue(recording.length() > 32000);

        controller.pause();   // ActivityTask 1: the lesson's progress from its stars
        pumpUntil(() -> query(activity, "select percent_speaking from lesson_tbl where id=5") != null);
        // Percent is star / (4.5 * number of words) * 100, truncated. For example, a star of 5
        // gives 5 / 13.5 * 100 = 37.03, which is stored as 37.
        assertEquals(String.valueOf((int) (word.getStar() / (4.5 * 3) * 100)), query(activity, "select percent_speaking from lesson_tbl where id=5 and cate_id=2"));

        controller.resume();
        WordItemView replayed = row(activity.listView, 2);
        assertEquals(View.VISIBLE, replayed.recordButton.getVisibility());
        replayed.recordButton.performClick();
        // State 3 while the user's own recording plays back. It returns to 0 when playback ends.
        assertEquals(3, BaseActivityPro.state);
        pumpUntil(() -> BaseActivityPro.state == 0);
        // The recorder's position counts 16-bit samples, so twice that is the file's length in
        // bytes.
        assertEquals(recording.length(), activity.recorder.position * 2L);
    }

    @Test
    public void silenceEndsTheAttemptOnceWithNoStar() throws Exception {
        // The "noise" clip matches nothing.
        Microphone.saying("noise");
        ActivityPro activity = start().get();
        WordItemView row = row(activity.listView, 0);
        row.speakButton.performClick();
        pumpUntil(() -> row.word.getTrying() > 0);

        // The end of input ends the attempt exactly once: one try, no star, not recording, and a
        // star of 0 stored.
        assertEquals(1, row.word.getTrying());
        assertEquals(0, row.word.getStar());
        assertFalse(row.word.isRecording());
        assertEquals("0", query(activity, "select star from word_tbl where name='hello'"));
    }

    @Test
    public void listenSpeaksTheWord() throws Exception {
        ActivityPro activity = start().get();
        // speaker.tts is the screen's TextToSpeech. Its shadow records the last text spoken.
        ShadowTextToSpeech tts = Shadows.shadowOf(activity.speaker.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);   // the engine is bound
        pumpUntil(() -> activity.speaker.ready);
        row(activity.listView, 1).listenButton.performClick();
        pumpUntil(() -> tts.getLastSpokenText() != null);
        assertEquals("good morning", tts.getLastSpokenText());
    }

    @Test
    public void listenPlaysAStoredRecordingAndReleasesItsPlayer() throws Exception {
        ActivityPro activity = start().get();
        // The stored clip lives under "audio", named by the md5Hex of the word. Its content
        // doesn't matter, because the provider below gives every source a 500 ms duration.
        File clip = v_2.getWritableFile(activity, "audio", AppUtils.md5Hex("good morning"));
        Files.write(clip.toPath(), new byte[16]);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created. Exactly one must exist, and it must reach
        // END, meaning it was released after playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        row(activity.listView, 1).listenButton.performClick();
        pumpUntil(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.END);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void favouriteIsStored() {
        ActivityPro activity = start().get();
        // The favourite icon toggles: the first click inserts the word into fav_word_tbl, and the
        // second click removes it.
        row(activity.listView, 1).favoriteIcon.performClick();
        assertEquals("good morning", query(activity, "select name from fav_word_tbl"));
        row(activity.listView, 1).favoriteIcon.performClick();
        assertNull(query(activity, "select name from fav_word_tbl"));
    }

    @Test
    public void headerShowsTheLesson() {
        ActivityPro activity = start("display_header").get();
        // Lays out the list so the header is child 0, since the first visible position is 0.
        Shadows.shadowOf(activity.listView).populateItems();
        LessonView header = (LessonView) activity.listView.getChildAt(0);
        assertEquals("Say hello", header.description.getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.level_panel).getVisibility());
    }
}
