package app.pro;

import static app.pro.SpeechRecognizer.computeTimeout;
import static org.junit.Assert.*;

import com.vn.solrirex.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SpeechRecognizerTest {
    private static final String PACKAGE = "com.vn.solrirex";

    @Test
    public void starsFollowHowCloseTheHypothesisIsToTheWord() {
        assertEquals("DONT STOP GO", SpeechRecognizer.normalize("Don't  stop: go!"));
        assertEquals(0, computeTimeout("thank you", null, 0, PACKAGE, 0));
        assertEquals(0, computeTimeout("thank you", "", 0, PACKAGE, 0));
        int exact = computeTimeout("Good morning, Tom.", "GOOD MORNING TOM", 0, PACKAGE, 0);
        assertTrue(exact == 4 || exact == 5);   // 5, or 4 one time in four
        assertEquals(3, computeTimeout("Good morning, Tom.", "GOOD MORNING ANNA", 0, PACKAGE, 0));   // similarity 0.76
        assertEquals(2, computeTimeout("thank you", "THANK", 0, PACKAGE, 0));   // 0.56
        assertEquals(1, computeTimeout("thank you", "OK", 0, PACKAGE, 0));      // 0.11: anything heard earns one
        // A short single word earns one more, and more as the lesson's words with over 2 stars reach 10 and 20.
        assertEquals(1, computeTimeout("cat", "DOG", 0, PACKAGE, 0));
        assertEquals(2, computeTimeout("cat", "DOG", 0, PACKAGE, 10));
        assertEquals(3, computeTimeout("cat", "DOG", 0, PACKAGE, 25));
    }
}
