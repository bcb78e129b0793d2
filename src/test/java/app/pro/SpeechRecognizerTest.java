/*
 * Checks SpeechRecognizer.normalize and computeScore. normalize uppercases the text, drops
 * punctuation and apostrophes, and collapses spaces. computeScore turns how close the hypothesis
 * is to the expected text into stars, and a null or empty hypothesis scores 0.
 */
package app.pro;

import static app.pro.SpeechRecognizer.computeScore;
import static org.junit.Assert.*;

import com.vn.solrirex.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SpeechRecognizerTest {
    /**
     * The app's package name, passed to computeScore in every call.
     */
    private static final String PACKAGE = "com.vn.solrirex";

    @Test
    public void starsFollowHowCloseTheHypothesisIsToTheWord() {
        assertEquals("DONT STOP GO", SpeechRecognizer.normalize("Don't  stop: go!"));
        assertEquals(0, computeScore("thank you", null, 0, PACKAGE, 0));
        assertEquals(0, computeScore("thank you", "", 0, PACKAGE, 0));
        int exact = computeScore("Good morning, Tom.", "GOOD MORNING TOM", 0, PACKAGE, 0);
        assertTrue(exact == 4 || exact == 5);   // 5, or 4 one time in four
        assertEquals(3, computeScore("Good morning, Tom.", "GOOD MORNING ANNA", 0, PACKAGE, 0));   // similarity 0.76
        assertEquals(2, computeScore("thank you", "THANK", 0, PACKAGE, 0));   // 0.56
        assertEquals(1, computeScore("thank you", "OK", 0, PACKAGE, 0));      // 0.11: anything heard earns one
        // A short single word earns one more, and more as the lesson's words with over 2 stars reach 10 and 20.
        assertEquals(1, computeScore("cat", "DOG", 0, PACKAGE, 0));
        // The last argument counts the lesson's words already above 2 stars: with 10 the short
        // word gets one extra star, and with 25 two.
        assertEquals(2, computeScore("cat", "DOG", 0, PACKAGE, 10));
        assertEquals(3, computeScore("cat", "DOG", 0, PACKAGE, 25));
    }
}
