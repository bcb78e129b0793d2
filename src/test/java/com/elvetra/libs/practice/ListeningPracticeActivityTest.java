/*
 * Drives ListeningPracticeActivity, where each meaning is shown as a subtitle and the player taps
 * syllable tiles into an answer row to spell the word. It reuses GamePracticeActivityTest's idle,
 * intent, ttsReady and waitForFinish. tap() finds a free tile on the drag layer by its text and
 * clicks it. feedback() reads which drawable the feedback view's background came from, bk_correct
 * or bk_wrong. A round checks each tap, reviews the missed word, and after exit checks the saved
 * counts.
 */
package com.elvetra.libs.practice;

import static com.elvetra.libs.practice.GamePracticeActivityTest.idle;
import static com.elvetra.libs.practice.GamePracticeActivityTest.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import app.data.ChatLibDatabase;
import app.practice.ui.WordTile;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.WordEntryPractice;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The listening game: each word is built from its syllable tiles ("ap_ple" gives "ap" and "ple"). */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class ListeningPracticeActivityTest {
    static ArrayList<WordEntryPractice> words(String... meanings) {
        // Only two names exist, so at most two meanings can be passed; "ba_na_na" yields two
        // identical "na" tiles.
        String[] names = {"ap_ple", "ba_na_na"};
        ArrayList<WordEntryPractice> list = new ArrayList<>();
        for (int i = 0; i < meanings.length; i++) {
            WordEntryPractice word = new WordEntryPractice(i + 1, names[i], "", meanings[i], "", false, 0, 7);
            word.setLesson_id(3);
            list.add(word);
        }
        return list;
    }

    /** Taps the free (not placed) copy of a tile; it flies into the answer row. */
    static void tap(ListeningPracticeActivity game, String text) {
        for (int i = 0; i < game.getDragLayer().getChildCount(); i++) {
            WordTile tile = (WordTile) game.getDragLayer().getChildAt(i);
            // Tiles in state 2 are still free; placed copies are skipped, so repeated taps on "na"
            // take each free copy in turn.
            if (tile.getWord().equals(text) && tile.state == 2) {
                tile.performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError(text);
    }

    static int feedback(ListeningPracticeActivity game) {
        return shadowOf(game.feedbackView.getBackground()).getCreatedFromResId();
    }

    @Test
    public void roundBuildsEachWordFromTilesThenRetriesTheMissAndSaves() throws Exception {
        ListeningPracticeActivity game = Robolectric.buildActivity(ListeningPracticeActivity.class,
                intent(ListeningPracticeActivity.class, words("a red fruit", "a yellow fruit"))).setup().get();
        GamePracticeActivityTest.ttsReady(game.getSpeaker());
        // nextButton starts the round, and 1000 ms brings up the first word with its two tiles.
        game.findViewById(R.id.nextButton).performClick();
        idle(1000);
        assertEquals("a red fruit", game.getSubtitleText().getText().toString());
        assertEquals(2, game.getDragLayer().getChildCount());

        tap(game, "ap");
        // Each right tap shows bk_correct; once both tiles are placed the word reads "apple",
        // counts one correct, and is spoken after 600 ms.
        assertEquals(R.drawable.bk_correct, feedback(game));
        tap(game, "ple");
        assertEquals("apple", game.getWordText().getText().toString());
        assertEquals(R.drawable.bk_correct, feedback(game));
        assertEquals(1, game.getPracticeWords().get(0).getNum_correct());
        idle(600);
        assertEquals("apple", shadowOf(game.getSpeaker().tts).getLastSpokenText());

        // 2000 ms more moves on to the second word.
        idle(2000);
        assertEquals("a yellow fruit", game.getSubtitleText().getText().toString());
        tap(game, "na");
        // Starting with "na" is wrong, and the feedback stays bk_wrong while "nabana" is
        // completed.
        assertEquals(R.drawable.bk_wrong, feedback(game));
        tap(game, "ba");
        tap(game, "na");
        assertEquals("nabana", game.getWordText().getText().toString());
        assertEquals(R.drawable.bk_wrong, feedback(game));
        // Taking the last tile back re-lays the answer row with the tiles left.
        game.feedbackView.performClick();
        idle(500);
        assertEquals(2, game.leftContainer.itemViews.size());
        assertEquals("naba", game.getWordText().getText().toString());
        // Two more clicks take back the remaining tiles and leave the row empty; the correct order
        // then shows bk_correct, and 3000 ms ends the round.
        game.feedbackView.performClick();
        idle(500);
        game.feedbackView.performClick();
        idle(500);
        assertEquals("", game.getWordText().getText().toString());
        tap(game, "ba");
        tap(game, "na");
        tap(game, "na");
        assertEquals(R.drawable.bk_correct, feedback(game));
        idle(3000);

        assertEquals(-1, game.getCurrentIndex());
        // The one miss is counted in wrong_count and listed as the only difficult word, and the
        // review button is shown.
        assertEquals(game.getString(R.string.wrong_count, 1), game.getWrongCountText().getText().toString());
        assertEquals(1, game.getDifficultWordList().getAdapter().getCount());
        assertEquals(View.VISIBLE, game.getReviewButton().getVisibility());

        // The review replays only the missed word; a back press during it asks ask_confirm_reexam,
        // and confirming ends that round with index -1.
        game.getReviewButton().performClick();
        idle(500);
        assertEquals(1, game.getPracticeWords().size());
        assertEquals("a yellow fruit", game.getSubtitleText().getText().toString());
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(game.getString(R.string.ask_confirm_reexam), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(600);
        assertEquals(-1, game.getCurrentIndex());

        // A second back press leaves and saves, and both words are stored with one correct.
        game.onBackPressed();
        GamePracticeActivityTest.waitForFinish(game);
        ChatLibDatabase db = new ChatLibDatabase(game, 1);
        ArrayList<EntryProWord> saved = db.getAllWords(3, 7);
        assertEquals(2, saved.size());
        for (EntryProWord word : saved) assertEquals(1, word.getNum_correct());
        db.closeDatabase();
    }

    @Test
    public void fewerThanTwoWordsWithAMeaningShowsTheMessageAndCloses() {
        ListeningPracticeActivity game = Robolectric.buildActivity(ListeningPracticeActivity.class,
                intent(ListeningPracticeActivity.class, words("a red fruit", " "))).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(game.getString(R.string.num_word_syllable_needed, 2), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(game.isFinishing());
    }
}
