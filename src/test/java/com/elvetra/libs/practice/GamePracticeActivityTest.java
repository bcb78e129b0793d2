/*
 * Drives GamePracticeActivity, the multiple-choice game, through whole rounds started by intent.
 * words() builds entries for lesson 3 of category 7. start() builds the activity and presses
 * btn_retry_mistakes to begin, and answer() clicks a right or wrong choice, then idles past the
 * feedback delays and, after a miss, past the hint. idle() advances Robolectric's main-looper
 * clock, so posted delays fire without real waiting. Results are read from the game's getters and
 * views, and from ChatLibDatabase 1 after the activity has finished. The helpers are static so
 * ListeningPracticeActivityTest can reuse them.
 */
package com.elvetra.libs.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.tts.TextToSpeech;
import android.view.View;
import ads.SpeechHelper;
import app.data.ChatLibDatabase;
import com.elvetra.libs.R;
import com.elvetra.libs.common.ImageButtonAnswer;
import com.elvetra.libs.entry.EntryCateLib;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.WordEntryPractice;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The multiple-choice game (lesson 3 of category 7), started by intent with test words. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class GamePracticeActivityTest {
    /**
     * Row i gives the name and meaning of the word with id i + 1, so at most five words can be
     * built.
     */
    static final String[][] WORDS = {{"apple", "a red fruit"}, {"ba_na_na", "a yellow fruit"}, {"cat", "a small pet"},
            {"dog", "a loyal pet"}, {"egg", "food from a hen"}};

    /** The test words; an info record with 7 fields carries the example sentence at index 2. */
    static ArrayList<WordEntryPractice> words(int count, String... examples) {
        ArrayList<WordEntryPractice> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Fields are separated by ";", so ";;" + example + ";;;;3" puts the example at index 2
            // of seven fields; words past the given examples get an empty info and so no example.
            String info = i < examples.length ? ";;" + examples[i] + ";;;;3" : "";
            // setLesson_id(3) and the trailing 7 place every word where getAllWords(3, 7) later
            // finds it.
            WordEntryPractice word = new WordEntryPractice(i + 1, WORDS[i][0], info, WORDS[i][1], "", false, 0, 7);
            word.setLesson_id(3);
            list.add(word);
        }
        return list;
    }

    public static void idle(long ms) {
        // Runs main-looper tasks due within the next ms of the fake clock, advancing it by that
        // much.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** What a device does once the engine is bound: onInit(SUCCESS); the set-up thread then sets ready. */
    public static void ttsReady(SpeechHelper speech) throws InterruptedException {
        shadowOf(speech.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // ready is set on the helper's own thread, not the main looper, so it is polled every 10
        // ms for up to 3 s.
        for (int i = 0; i < 300 && !speech.ready; i++) Thread.sleep(10);
    }

    static void waitForFinish(Activity activity) throws InterruptedException {
        // Finishing can wait both on posted main-thread steps and on background saving, so each
        // round idles and also sleeps; after about 500 rounds the assertion below fails.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    static Intent intent(Class<?> screen, ArrayList<WordEntryPractice> words) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("entries", words);
    }

    static GamePracticeActivity start(Intent intent) {
        GamePracticeActivity game = Robolectric.buildActivity(GamePracticeActivity.class, intent).setup().get();
        // The round only begins once btn_retry_mistakes is pressed; 400 ms lets the first question
        // be posted.
        game.findViewById(R.id.btn_retry_mistakes).performClick();
        idle(400);
        return game;
    }

    static ImageButtonAnswer choice(GamePracticeActivity game, boolean right) {
        WordEntryPractice question = game.getQuestionQueue().get(game.getCurrentIndex());
        // In mode 1210 the buttons offer meanings, so the expected text is the meaning note;
        // otherwise it is the display word. The loop returns the first button that matches (right)
        // or does not (wrong), and throws AssertionError if there is none.
        String expected = game.mode == 1210 ? question.getMeanNote() : question.getDisplayWord();
        for (ImageButtonAnswer button : new ImageButtonAnswer[]{game.choiceButton1, game.choiceButton2, game.choiceButton3, game.choiceButton4})
            if (button.answer.equals(expected) == right) return button;
        throw new AssertionError();
    }

    /** Answers the current question; after a miss the hint's button goes on. */
    static void answer(GamePracticeActivity game, boolean right) {
        choice(game, right).performClick();
        // 1600 ms covers the feedback and the move to the next question; a miss instead shows a
        // hint that waits for btn_start_practice, followed by 600 ms.
        idle(1600);
        if (!right) {
            game.findViewById(R.id.btn_start_practice).performClick();
            idle(600);
        }
    }

    static EntryCateLib category(int id) throws Exception {
        EntryCateLib category = new EntryCateLib();
        // The id field is written by reflection, so the category is a default EntryCateLib
        // carrying only that id.
        java.lang.reflect.Field field = EntryCateLib.class.getDeclaredField("id");
        field.setAccessible(true);
        field.setInt(category, id);
        return category;
    }

    static int[] row(ChatLibDatabase db, String sql, String... args) {
        // Returns the first row's first two int columns; a query that needs one value selects a
        // literal 0 as its second. try-with-resources closes the cursor.
        try (Cursor cursor = db.db.rawQuery(sql, args)) {
            assertTrue(cursor.moveToFirst());
            return new int[]{cursor.getInt(0), cursor.getInt(1)};
        }
    }

    @Test
    public void roundCountsPicksShowsTheMistakesAndSavesTheWordsOnExit() throws Exception {
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(3);
        lesson.setCate_id(7);
        // The lesson goes in as "entry"; after exit exactly one lesson_tbl row for lesson 3,
        // category 7 must exist.
        GamePracticeActivity game = start(intent(GamePracticeActivity.class, words(5)).putExtra("entry", lesson));
        ttsReady(game.ttsPlayer);
        assertEquals(View.VISIBLE, game.questionPanel.getVisibility());
        assertEquals("a red fruit", game.wordText.getText().toString());
        // The progress text reads answered/total and starts at 0/5.
        assertEquals("0/5", game.progressText.getText().toString());

        answer(game, true);
        // A right answer speaks the word just answered, and the next meaning replaces the
        // question.
        assertEquals("apple", shadowOf(game.ttsPlayer.tts).getLastSpokenText());
        assertEquals("a yellow fruit", game.wordText.getText().toString());
        answer(game, false);
        answer(game, true);
        answer(game, true);
        answer(game, true);

        // After the fifth answer the index is -1, the result panel is shown, and the single miss,
        // ba_na_na, heads the review list.
        assertEquals(-1, game.getCurrentIndex());
        assertEquals(4, game.getTotalCorrect());
        assertEquals(1, game.getTotalWrong());
        assertEquals(View.VISIBLE, game.resultPanel.getVisibility());
        assertEquals(game.getString(R.string.practice_your_mistakes, 1), game.headerText.getText().toString());
        assertEquals("ba_na_na", ((WordEntryPractice) game.reviewList.getAdapter().getItem(0)).getWord());

        // Leaving saves every word: ba_na_na with one incorrect and the others with one correct
        // each.
        game.onBackPressed();
        waitForFinish(game);
        ChatLibDatabase db = new ChatLibDatabase(game, 1);
        ArrayList<EntryProWord> saved = db.getAllWords(3, 7);
        assertEquals(5, saved.size());
        for (EntryProWord word : saved) {
            boolean missed = word.getName().equals("ba_na_na");
            assertEquals(missed ? 0 : 1, word.getNum_correct());
            assertEquals(missed ? 1 : 0, word.getNum_incorrect());
        }
        assertEquals(1, row(db, "select count(*), 0 from lesson_tbl where id=? and cate_id=?", "3", "7")[0]);
        db.closeDatabase();
    }

    @Test
    public void answerCheckingMarksTheRightChoiceAndKeepsTheMissAsAFavourite() throws Exception {
        // Mode 1210 shows the word and asks for its meaning, so the question reads "apple" and the
        // right choice is "a red fruit".
        GamePracticeActivity game = start(intent(GamePracticeActivity.class, words(4)).putExtra("mode", 1210));
        assertEquals("apple", game.wordText.getText().toString());
        WordEntryPractice apple = game.allEntries.get(0);

        ImageButtonAnswer right = choice(game, true);
        // One wrong click turns the feedback chat_color_4, disables all four buttons, gives
        // ic_correct only to the right button's icon, raises apple's incorrect count, and records
        // it among the wrong entries and in fav_word_tbl at once, before any exit.
        choice(game, false).performClick();
        assertEquals(game.getResources().getColor(R.color.chat_color_4), game.feedbackText.getCurrentTextColor());
        assertEquals(right.answer, "a red fruit");
        ImageButtonAnswer[] buttons = {game.choiceButton1, game.choiceButton2, game.choiceButton3, game.choiceButton4};
        android.widget.ImageView[] icons = {game.resultIcon1, game.resultIcon2, game.resultIcon3, game.resultIcon4};
        for (int i = 0; i < 4; i++) {
            assertFalse(buttons[i].isEnabled());
            assertEquals(buttons[i] == right, shadowOf(icons[i].getDrawable()).getCreatedFromResId() == R.drawable.ic_correct);
        }
        assertEquals(1, apple.getNum_incorrect());
        assertTrue(game.getWrongEntries().contains(apple));
        ChatLibDatabase db = new ChatLibDatabase(game, 1);
        assertEquals(1, row(db, "select count(*), 0 from fav_word_tbl where name=?", "apple")[0]);
        db.closeDatabase();

        // The hint appears after the delay; its button moves on to the second word, whose right
        // answer turns the feedback chat_color_1 and counts once, while the wrong entries stay at
        // 1.
        idle(1600);
        assertEquals(View.VISIBLE, game.hintView.getVisibility());
        game.findViewById(R.id.btn_start_practice).performClick();
        idle(600);
        choice(game, true).performClick();
        assertEquals(game.getResources().getColor(R.color.chat_color_1), game.feedbackText.getCurrentTextColor());
        assertEquals(1, game.allEntries.get(1).getNum_correct());
        assertEquals(1, game.getWrongEntries().size());
    }

    @Test
    public void aMeaningWithAnUnderscoreIsJudgedByItsChoice() {
        ArrayList<WordEntryPractice> list = words(4);
        // The meaning "a red_fruit" appears on its button as "a redfruit"; clicking that button
        // must count as correct, so the check is made against the choice and not against the raw
        // meaning.
        list.get(0).setMean("a red_fruit");
        GamePracticeActivity game = start(intent(GamePracticeActivity.class, list).putExtra("mode", 1210));
        for (ImageButtonAnswer button : new ImageButtonAnswer[]{game.choiceButton1, game.choiceButton2, game.choiceButton3, game.choiceButton4})
            if (button.answer.equals("a redfruit")) button.performClick();
        assertEquals(1, list.get(0).getNum_correct());
    }

    @Test
    public void theOnlineImageAddressEscapesTheWord() {
        WordEntryPractice word = new WordEntryPractice(1, "rock & roll", "", "a kind of music", "", false, 0, 7);
        // The space becomes %20 and the ampersand %26, so the word cannot split the query string.
        assertEquals("http://audio.example/v1/word/view-image?w=400&word=rock%20%26%20roll&kid=0",
                word.getImgPath_IncOnline(true, RuntimeEnvironment.getApplication(), 0, false));
    }

    @Test
    public void retryMistakesStartsWithTheMissedWordsToppedUpToFour() {
        GamePracticeActivity game = start(intent(GamePracticeActivity.class, words(5)));
        answer(game, true);
        answer(game, true);
        // The third word, "cat", is the only miss.
        answer(game, false);
        answer(game, true);
        answer(game, true);
        WordEntryPractice missed = game.allEntries.get(2);

        // review_panel starts a retry of the mistakes: a queue of four that begins with the missed
        // entry itself (the same object), the index and wrong count reset, and the result panel
        // hidden.
        game.findViewById(R.id.review_panel).performClick();
        idle(600);
        assertEquals(4, game.getQuestionQueue().size());
        assertSame(missed, game.getQuestionQueue().get(0));
        assertEquals(0, game.getCurrentIndex());
        assertEquals(0, game.getTotalWrong());
        assertEquals("a small pet", game.wordText.getText().toString());
        assertEquals(View.GONE, game.resultPanel.getVisibility());

        for (int i = 0; i < 4; i++) answer(game, true);
        // With no misses in the retry the header shows no mistakes, and btn_restart_game brings
        // back the full list of entries as the queue.
        assertEquals(game.getString(R.string.practice_no_mistakes), game.headerText.getText().toString());
        game.findViewById(R.id.btn_restart_game).performClick();
        idle(600);
        assertEquals(game.allEntries, game.getQuestionQueue());
    }

    @Test
    public void gapFillDropsWordsWithoutAnExampleAndBlanksTheWord() throws Exception {
        // The fifth word gets no example, so mode 3 keeps four entries and shows the first example
        // with "apple" replaced by seven underscores.
        ArrayList<WordEntryPractice> words = words(5, "An apple a day", "I like ba_na_na bread", "The cat sleeps", "A dog barks");
        GamePracticeActivity game = start(intent(GamePracticeActivity.class, words).putExtra("mode", 3));
        assertEquals(4, game.allEntries.size());
        assertEquals("An _______ a day", game.exampleText.getText().toString());

        // Only two of the five words have a non-empty example, fewer than the four needed, so a
        // dialog naming 4 appears and OK finishes the activity.
        GamePracticeActivity tooFew = Robolectric.buildActivity(GamePracticeActivity.class,
                intent(GamePracticeActivity.class, words(5, "An apple a day", "", "The cat sleeps")).putExtra("mode", 3)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(tooFew.getString(R.string.category_it_contain_less_than, 4), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(tooFew.isFinishing());
    }

    @Test
    public void exitWithACategoryRecomputesLessonAndCategoryProgress() throws Exception {
        // The lesson row for lesson 3, category 7 is saved first so that exit has a lesson row to
        // recompute.
        ChatLibDatabase db = new ChatLibDatabase(RuntimeEnvironment.getApplication(), 1);
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(3);
        lesson.setCate_id(7);
        db.saveLesson(lesson);
        db.closeDatabase();
        // The "cate" extra is what makes exit recompute lesson and category progress.
        GamePracticeActivity game = start(intent(GamePracticeActivity.class, words(5)).putExtra("cate", category(7)));
        answer(game, false);
        for (int i = 0; i < 4; i++) answer(game, true);
        game.onBackPressed();
        waitForFinish(game);

        // 5 words, 4 right and 1 wrong: (4 - 1) / (5 * 5) * 100 = 12 for the meaning; 0 stars for speaking;
        // overall (2 * 12 + 0) / 3 = 8, and the category averages its one lesson.
        db = new ChatLibDatabase(game, 1);
        int[] lessonRow = row(db, "select percent_game, percent from lesson_tbl where id=? and cate_id=?", "3", "7");
        assertEquals(12, lessonRow[0]);
        assertEquals(8, lessonRow[1]);
        int[] categoryRow = row(db, "select num_correct, percent from cate_tbl where id=?", "7");
        // The category's num_correct equals the round's four right answers.
        assertEquals(4, categoryRow[0]);
        assertEquals(8, categoryRow[1]);
        db.closeDatabase();
    }
}
