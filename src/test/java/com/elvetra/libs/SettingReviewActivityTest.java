/*
 * Picks review options on the settings screen, checks their labels and the values stored in
 * MY_REF, then starts a review to see them applied. choose opens a row's dialog, clicks one item
 * and idles so the label updates. The switches toggle three booleans. The review built afterwards
 * reads those stored values, so autoplay timing, card side, speech and repetition follow the
 * choices.
 */
package com.elvetra.libs;

import static com.elvetra.libs.practice.GamePracticeActivityTest.idle;
import static com.elvetra.libs.practice.GamePracticeActivityTest.ttsReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import app.download.FlashCardView;
import com.facebook.login.v_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Review settings chosen on their screen, then applied by the flash-card review. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class SettingReviewActivityTest {
    /**
     * Assumes the row opens an AlertDialog, which becomes the latest dialog clicked here.
     */
    static void choose(SettingReviewActivity settings, int row, int item) {
        settings.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        idle(100);
    }

    static String label(SettingReviewActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenOptionsAreStoredShownAndAppliedByTheReview() throws Exception {
        SettingReviewActivity settings = Robolectric.buildActivity(SettingReviewActivity.class).setup().get();
        // The labels shown before any choice is made.
        assertEquals("2 seconds", label(settings, R.id.ls));
        assertEquals("10 minutes", label(settings, R.id.ls1));
        choose(settings, R.id.ll1, 1);
        choose(settings, R.id.ll2, 1);
        choose(settings, R.id.ll3, 2);
        choose(settings, R.id.ll, 3);
        assertEquals("3 seconds", label(settings, R.id.ls));
        assertEquals("5 minutes", label(settings, R.id.ls1));
        assertEquals("Three times", label(settings, R.id.ls2));
        assertEquals("3 seconds", label(settings, R.id.ls3));
        assertEquals(1, v_2.getReviewTimeMove(settings));
        settings.findViewById(R.id.repeat_view).performClick();
        settings.findViewById(R.id.flash_view).performClick();
        settings.findViewById(R.id.sound_view).performClick();
        SharedPreferences preferences = settings.getSharedPreferences("MY_REF", 0);
        // Each number stored is the index of the item picked in its dialog.
        assertEquals(1, preferences.getInt("ReviewSettingTimeOff", 2));
        assertEquals(2, preferences.getInt("ReviewSettingNumberSound", 0));
        assertEquals(3, preferences.getInt("ReviewSettingDelayDisplay", 0));
        // Each switch flips its stored default: auto repeat and sound become true, and flash card
        // becomes false.
        assertTrue(preferences.getBoolean("ReviewSettingAutoRepeat", false));
        assertFalse(preferences.getBoolean("ReviewSettingFlashCard", true));
        assertTrue(preferences.getBoolean("ReviewSettingSound", false));

        // 3 s per card, the meaning side first, the word heard on every new card, the cards repeat,
        // and autoplay stops after 5 minutes.
        ReviewActivityApp review = ReviewActivityAppTest.review("apple", "pear");
        ttsReady(review.adapter.player);
        assertEquals("3 seconds", review.reviewTimeText.getText().toString());
        FlashCardView card = ReviewActivityAppTest.card(review);
        // The card starts with its back side showing, unlike the default front.
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_back).getVisibility());
        review.swipeHintImage.performClick();
        idle(2900);
        // At 2900 ms the first card is still showing. By 3300 ms the second one is, matching 3 s
        // per card.
        assertEquals(0, review.viewPager.getCurrentItem());
        idle(400);
        assertEquals(1, review.viewPager.getCurrentItem());
        // The new card's word is spoken as soon as it appears.
        assertEquals("pear", shadowOf(review.adapter.player.tts).getLastSpokenText());
        idle(3000);
        // With repeat on, the review wraps from the last card to card 0, and autoplay keeps
        // running.
        assertEquals(0, review.viewPager.getCurrentItem());
        assertTrue(review.isNoisyReceiverRegistered);
        idle(5 * 60000);
        // After five more minutes the time limit stops autoplay and unregisters the receiver.
        assertFalse(review.isNoisyReceiverRegistered);
    }
}
