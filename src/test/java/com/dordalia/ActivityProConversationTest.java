/*
 * Drives the conversation pronunciation screen with a four-line lesson where Tom and Anna take
 * turns, and with a Microphone that replays recorded clips. setUp gives the shadow media player a
 * 4000 ms recording under MP3, so the player can seek into each line's 1000*i..1000*i+800 ms
 * window. It also keeps the entries list so a test can change stars before the activity is built.
 * Each test clicks rows or buttons, then uses pumpUntil to wait for an attempt count or for
 * BaseActivityPro.state. BaseActivityPro.state is static and shared by all the screens. tearDown
 * clears the microphone source so no clips carry over into the next test.
 */
package com.dordalia;

import static com.dordalia.ProTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import app.pro.WordItemView;
import com.elvetra.libs.SettingSpeakingConversationActivity;
import com.elvetra.libs.entry.EntryProWord;
import com.vn.solrirex.AppTestRunner;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class ActivityProConversationTest {
    /**
     * Only a key: the shadow player looks up the recording's duration under this path.
     */
    private static final String MP3 = "/sdcard/greetings.mp3";
    private Intent intent;
    private ArrayList<EntryProWord> lines;

    @Before
    public void setUp() {
        // The lesson's recording (the media player is a device): 4 lines of 1 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(4000, 0));
        intent = lessonIntent(ActivityProConversation.class, MP3,
                "Tom: Good morning, Anna.", "Anna: Good morning, Tom.", "Tom: How are you?", "Anna: I am fine, thank you.");
        // This is the same list the intent carries. The autoplay test sets stars on it before
        // building the activity and relies on the screen seeing them.
        lines = (ArrayList<EntryProWord>) intent.getSerializableExtra("entries");
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aRecognisedLineMovesOnAndAWrongOneIsRetried() throws Exception {
        // Each recording takes the next clip. The first speak hears Anna's first line, the
        // automatic attempt at her second line hears "noise", and the retry hears the third clip.
        Microphone.saying("good morning tom", "noise", "i am fine thank you");
        ActivityProConversation conversation = Robolectric.buildActivity(ActivityProConversation.class, intent).setup().visible().get();
        // Setting 0: the first person's lines (Tom) are the partner's, the user says Anna's.
        assertEquals("Tom speak", row(conversation.listView, 0).typeText.getText().toString());
        // Entries 1 and 3 are Anna's lines, which the user speaks under setting 0.
        EntryProWord mine = (EntryProWord) conversation.words.get(1), last = (EntryProWord) conversation.words.get(3);

        row(conversation.listView, 1).speakButton.performClick();
        pumpUntil(() -> last.getTrying() > 0);   // heard, Tom's line played, then nothing said
        assertTrue(mine.getStar() >= 4);
        // The star is also written to word_tbl, and the stored value must equal the one in memory.
        assertEquals(String.valueOf(mine.getStar()), query(conversation, "select star from word_tbl where name='Good morning, Tom.'"));
        // This is the shadow player's raw position, read where playback stopped.
        long position = shadowOf(conversation.player).getCurrentPositionRaw();
        assertTrue(position > 2000 && position <= 2800);   // Tom's second line, 2000..2800 ms of the lesson audio
        assertEquals(0, last.getStar());
        // A failed own line shows this toast and leaves the screen idle (state 0) rather than
        // trying again by itself.
        assertEquals(conversation.getString(R.string.error_dont_corret), ShadowToast.getTextOfLatestToast());
        assertEquals(0, BaseActivityPro.state);

        // The noise clip was read to its end and removed, so this recording hears "i am fine thank
        // you".
        row(conversation.listView, 3).speakButton.performClick();   // the retry
        pumpUntil(() -> last.getTrying() > 1);
        assertTrue(last.getStar() >= 4);
        assertEquals(0, BaseActivityPro.state);
    }

    @Test
    public void autoPlayRunsTheDialogueOnceMostOwnLinesArePractised() throws Exception {
        // Gives only entry 1, one of Anna's two lines, a star of 3. Play then refuses with the
        // oops dialog and the state stays 0.
        lines.get(1).setStar(3);
        ActivityProConversation conversation = Robolectric.buildActivity(ActivityProConversation.class, intent).setup().visible().get();
        conversation.playButton.performClick();   // one of two own lines practised: not enough
        assertEquals(conversation.getString(R.string.oops), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, BaseActivityPro.state);

        ((EntryProWord) conversation.words.get(3)).setStar(2);
        // Once entry 3 also has a star (2 is enough), play starts autoplay: state 1, with
        // showPlaying off while the dialogue runs.
        conversation.playButton.performClick();
        assertEquals(1, BaseActivityPro.state);
        assertFalse(conversation.adapter.showPlaying);
        pumpUntil(() -> BaseActivityPro.state == 0);
        // Autoplay ends on index 3. The player is left inside entry 2's 2000..2800 ms window, the
        // last Tom line, and showPlaying is on again.
        assertEquals(3, conversation.currentIndex);
        long position = shadowOf(conversation.player).getCurrentPositionRaw();
        assertTrue(position > 2000 && position <= 2800);
        assertTrue(conversation.adapter.showPlaying);
    }

    @Test
    public void aLessonWithoutTwoSpeakersShowsTheErrorAndCloses() throws Exception {
        // Two lessons that lack two speakers: one where every line has the person "introduce", and
        // one where Tom has both lines. The mp3 is empty, so no audio is set up.
        for (String[] lines : new String[][]{{"introduce: Listen.", "introduce: Repeat."}, {"Tom: Hello.", "Tom: Bye."}}) {
            ActivityProConversation conversation = Robolectric.buildActivity(ActivityProConversation.class,
                    lessonIntent(ActivityProConversation.class, "", lines)).setup().get();
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(conversation.getString(R.string.errorDatabase), shadowOf(error).getMessage().toString());
            // The positive button closes the screen. Finishing may be posted, so the loop pumps
            // until isFinishing holds.
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            pumpUntil(conversation::isFinishing);
            assertTrue(conversation.isFinishing());
        }
    }

    @Test
    public void anEmptyOwnLineStaysEmptyAtTheDefaultDifficulty() {
        // "Anna: " yields person "Anna" and the name "" (the text after ": "). At the default
        // difficulty the row shows that empty text instead of a placeholder.
        ActivityProConversation conversation = Robolectric.buildActivity(ActivityProConversation.class,
                lessonIntent(ActivityProConversation.class, MP3, "Tom: Good morning, Anna.", "Anna: ")).setup().visible().get();
        assertEquals("", row(conversation.listView, 1).wordText.getText().toString());
    }

    @Test
    public void settingsChoosePersonAndDifficulty() {
        // The controller is kept so the test can pause and resume the screen after the settings
        // are saved.
        ActivityController<ActivityProConversation> controller = Robolectric.buildActivity(ActivityProConversation.class, intent).setup().visible();
        ActivityProConversation conversation = controller.get();
        conversation.personLabel.performClick();
        Intent settingsIntent = shadowOf(conversation).getNextStartedActivity();
        // The persons extra lists each speaker once, in the order they first appear in the lesson.
        assertArrayEquals(new String[]{"Tom", "Anna"}, settingsIntent.getStringArrayExtra("persons"));

        // Robolectric does not start the next activity itself, so the settings screen is built
        // from the captured intent.
        SettingSpeakingConversationActivity settings = Robolectric.buildActivity(SettingSpeakingConversationActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.ll5).performClick();
        // Item 1 of the person dialog and item 2 of the difficulty dialog are stored as those same
        // indexes under MY_REF.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settings.findViewById(R.id.ll4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Anna", ((TextView) settings.findViewById(R.id.selected_person)).getText().toString());
        assertEquals("Medium", ((TextView) settings.findViewById(R.id.selected_speed)).getText().toString());
        assertEquals(1, settings.getSharedPreferences("MY_REF", 0).getInt("SpeakingSettingPerson", -1));
        assertEquals(2, settings.getSharedPreferences("MY_REF", 0).getInt("SpeakingSettingDifficult", -1));
        settings.findViewById(R.id.save).performClick();
        assertTrue(settings.isFinishing());

        // Resuming re-reads the saved choices. Under person setting 1, Tom's lines become the
        // user's ("You speak") and Anna's become the partner's.
        controller.pause().resume();   // back from the settings
        assertEquals("Anna / Medium", conversation.personLabel.getText().toString());
        WordItemView tom = row(conversation.listView, 0), anna = row(conversation.listView, 1);
        assertEquals("You speak", tom.typeText.getText().toString());
        assertEquals("Good morning, Anna.", tom.wordText.getText().toString());
        assertEquals("Anna speak", anna.typeText.getText().toString());
        assertEquals("... ... ...", anna.wordText.getText().toString());   // Medium hides the partner's words
    }
}
