/*
 * Drives the flash-card review with words built in review(): lesson 3, category 7, and a "/name/"
 * pronunciation. It covers paging, flipping, favourites, speech, the seek bar and autoplay. card()
 * finds the visible card by its page tag. favourites() counts stored "apple" favourites through a
 * separate connection. Autoplay is timed with idle, so the assertions check the card shown at each
 * point of the clock.
 */
package com.elvetra.libs;

import static com.elvetra.libs.practice.GamePracticeActivityTest.idle;
import static com.elvetra.libs.practice.GamePracticeActivityTest.ttsReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.data.ChatLibDatabase;
import app.download.FlashCardView;
import com.elvetra.libs.entry.EntryProWord;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Flash-card review started by intent with test words. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class ReviewActivityAppTest {
    static ReviewActivityApp review(String... names) throws Exception {
        // LocalBroadcastManager keeps the application context of the first test that used it, and the
        // favourite would be stored in that test's files: start each test with a new one.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is private and static. Setting it to null makes the next getInstance build a
        // manager with this test's context.
        instance.setAccessible(true);
        instance.set(null, null);
        ArrayList<EntryProWord> words = new ArrayList<>();
        for (String name : names) {
            EntryProWord word = new EntryProWord();
            word.setName(name);
            word.setMean("meaning of " + name);
            word.setPro("/" + name + "/");
            word.setLesson_id(3);
            word.setCate_id(7);
            words.add(word);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivityApp.class)
                .putExtra("entries", words).putExtra("title", "Fruit");
        ReviewActivityApp review = Robolectric.buildActivity(ReviewActivityApp.class, intent).setup().get();
        // Lets the pager lay out its first cards before the test looks them up.
        idle(100);
        return review;
    }

    static FlashCardView card(ReviewActivityApp review) {
        // Each page is tagged with its position, so the current item's tag finds the visible card.
        return (FlashCardView) review.viewPager.findViewWithTag(review.viewPager.getCurrentItem());
    }

    static int favourites(Context context) {
        // Opens its own database and closes it in finally, even when the count fails.
        ChatLibDatabase db = new ChatLibDatabase(context, 1);
        try (Cursor cursor = db.db.rawQuery("select count(*) from fav_word_tbl where name=?", new String[]{"apple"})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.closeDatabase();
        }
    }

    @Test
    public void cardsPageRevealFavouriteAndPlay() throws Exception {
        ReviewActivityApp review = review("apple", "pear", "plum");
        ttsReady(review.adapter.player);
        assertEquals(review.getString(R.string.review_label) + " Fruit", ((android.widget.TextView) review.findViewById(R.id.review_title)).getText().toString());
        // The counter is one-based, so the first of three cards reads "1 / 3".
        assertEquals("1 / 3", review.pageCounterText.getText().toString());
        FlashCardView card = card(review);
        assertEquals("apple", card.nameView.getText().toString());
        assertEquals("meaning of apple", card.meanView.getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.card_back).getVisibility());

        // Action 1 flips the card: the back becomes visible and the front goes.
        card.findViewById(R.id.card_action_1).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_back).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.card_front).getVisibility());

        // The icon toggles: on the first click it stores the word, shows the on drawable and a
        // toast. The second click removes the stored row.
        card.favoriteIcon.performClick();
        idle(100);
        assertTrue(card.word.isFavorite());
        assertEquals(R.drawable.ic_favorite_on, shadowOf(card.favoriteIcon.getDrawable()).getCreatedFromResId());
        assertEquals(review.getString(R.string.added_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(1, favourites(review));
        card.favoriteIcon.performClick();
        idle(100);
        assertEquals(0, favourites(review));

        card.audioButton.performClick();
        idle(100);
        assertEquals("apple", shadowOf(review.adapter.player.tts).getLastSpokenText());

        // Page index 1 reads "2 / 3" and shows the second word.
        review.viewPager.setCurrentItem(1);
        idle(100);
        assertEquals("2 / 3", review.pageCounterText.getText().toString());
        assertEquals("pear", card(review).nameView.getText().toString());
        card(review).findViewById(R.id.card_action_2).performClick();
        // Action 2 opens the review settings screen.
        assertEquals(SettingReviewActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seekBarShowsThePageNumberAndOpensThePageItIsReleasedOn() throws Exception {
        ReviewActivityApp review = review("apple", "pear", "plum");
        // Max is the card count, and progress is one-based, so the first card is 1.
        assertEquals(3, review.pageSeekBar.getMax());
        assertEquals(1, review.pageSeekBar.getProgress());
        review.pageSeekBar.setProgress(2);
        // Only releasing the bar changes the page: progress 2 opens item 1.
        shadowOf(review.pageSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(review.pageSeekBar);
        idle(100);
        assertEquals(1, review.viewPager.getCurrentItem());
        assertEquals("2 / 3", review.pageCounterText.getText().toString());
        assertEquals(2, review.pageSeekBar.getProgress());
    }

    @Test
    public void autoplayMovesOnEveryTwoSecondsAndStopsAfterTheLastCard() throws Exception {
        ReviewActivityApp review = review("apple", "pear");
        ImageView swipe = review.swipeHintImage;
        // The swipe hint starts autoplay, and its icon switches while it runs.
        swipe.performClick();
        assertEquals(R.drawable.ic_swipe_hint_2, shadowOf(swipe.getDrawable()).getCreatedFromResId());
        idle(2000);
        // With no settings saved, each card stays 2 s.
        assertEquals(1, review.viewPager.getCurrentItem());
        idle(2000);
        // After the last card the review goes back to card 0 and stops: the noisy receiver is
        // unregistered and the icon returns.
        assertEquals(0, review.viewPager.getCurrentItem());
        assertFalse(review.isNoisyReceiverRegistered);
        assertEquals(R.drawable.ic_swipe_hint_1, shadowOf(swipe.getDrawable()).getCreatedFromResId());
        // Once stopped, the page stays put however long the clock runs.
        idle(4000);
        assertEquals(0, review.viewPager.getCurrentItem());

        swipe.performClick();
        // Autoplay restarts, then the audio-becoming-noisy broadcast arrives, and afterwards the
        // receiver is unregistered.
        review.sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);
        assertFalse(review.isNoisyReceiverRegistered);
    }
}
