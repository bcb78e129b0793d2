/*
 * Drives the translation screens under Robolectric, with the stub server started once for the
 * class and answering the translation requests. The helpers do three jobs: build a popup from its
 * word and target-language extras and wait until its loading view is gone, write the app language
 * into shared preferences, and read the message of the latest alert dialog. Each test first drops
 * the AppSettings singleton, because the empty-answer time it keeps decides which service the
 * popup asks. The tests cover the popup, the word sheet, the sentence screen, the hand-off to the
 * dictionary app, picking text under a tap, and parsing the translation response.
 */
package com.elvetra.libs.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import ads.AppSettings;
import ads.AppUtils;
import app.translate.ui.WordLayout;
import com.elvetra.libs.R;
import java.util.function.BooleanSupplier;
import app.util.AppHelper;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** The translation screens against the stub server, which translates from src/test/resources/translations.tsv. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class TranslateTest {
    /**
     * Base query for the parser tests, asking for English to Vietnamese; the text goes after q=
     * with spaces written as '+'.
     */
    private static final String GOOGLE = "https://clients4.google.com/translate_a/t?&client=dict-chrome-ex&sl=en&tl=vi&tbb=1&q=";
    /**
     * Robolectric's application, used for preferences, system services, resources and building
     * intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void freshSettings() {
        // WebserviceTask keeps the time of an empty answer in this singleton; each test starts without one.
        AppSettings.instance = null;
    }

    /**
     * Polls until the condition holds or 20 seconds pass, and returns quietly on timeout, so the
     * asserts after a call are what fail when work never finishes.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Main-looper callbacks posted by background work only run when the test idles the
            // looper, so without this the condition would never change.
            ShadowLooper.idleMainLooper();
            // The short sleep gives the background threads time to move between checks.
            Thread.sleep(10);
        }
    }

    /**
     * Waiting for loadingView to be GONE covers both a finished lookup and a popup that never
     * started one; a lookup that never hides the view costs the whole 20 seconds.
     */
    private PopupDictionaryActivity popup(String word, String to) throws InterruptedException {
        Intent intent = new Intent(context, PopupDictionaryActivity.class).putExtra("EXTRA_WORD", word).putExtra("EXTRA_TO", to);
        PopupDictionaryActivity activity = Robolectric.buildActivity(PopupDictionaryActivity.class, intent).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * commit writes synchronously, so an activity built right after this reads the new language in
     * its setup.
     */
    private void setLanguage(String code) {
        context.getSharedPreferences("MY_REF", 0).edit().putString("CODE_LANGUAGE", code).commit();
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void popupShowsTheWordsTranslationAndLooksUpAWordTypedInItsSearchField() throws Exception {
        // The padded word is trimmed before it is shown and looked up, so the title reads "hello"
        // and the answer is "xin chào".
        PopupDictionaryActivity activity = popup(" hello ", "vi");
        assertEquals("hello", activity.wordView.getText().toString());
        assertEquals(View.VISIBLE, activity.resultView.getVisibility());
        assertEquals("xin chào", activity.resultView.getText().toString());

        // The search button opens the dictionary panel, and Enter in the search field submits the
        // typed word, closes the panel and starts a new lookup, which is why the test waits for
        // the loading view a second time.
        activity.searchButton.performClick();
        assertEquals(View.VISIBLE, activity.dictionaryPanel.getVisibility());
        activity.searchInput.setText("school");
        // Both halves of the key press are sent, so the submit happens whichever half the field's
        // listener acts on.
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.GONE, activity.dictionaryPanel.getVisibility());
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals("school", activity.wordView.getText().toString());
        assertEquals("trường học", activity.resultView.getText().toString());
    }

    @Test
    public void aWordTheServicesDoNotKnowShowsNotFound() throws Exception {
        // Neither service knows "xylophone", so the popup shows the no_translation string.
        PopupDictionaryActivity activity = popup("xylophone", "vi");
        TextView notFound = activity.findViewById(R.id.resultView);
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertEquals(activity.getString(R.string.no_translation), notFound.getText().toString());
        assertEquals(View.GONE, activity.resultView.getVisibility());
        // An empty answer leaves both time fields set above zero; a later lookup reads them to
        // decide which service to ask.
        assertTrue(AppSettings.getInstance(context).lastPlayTime > 0);
        assertTrue(AppSettings.getInstance(context).lastSpeakTime > 0);
    }

    @Test
    public void withinFiveMinutesOfAnEmptyGoogleAnswerMyMemoryTranslates() throws Exception {
        // Setting the time to now makes the popup behave as though an empty answer just came back,
        // so it asks the other service, which gives "livre" for "book" in French.
        AppSettings.getInstance(context).lastPlayTime = System.currentTimeMillis();
        assertEquals("livre", popup("book", "fr").resultView.getText().toString());
    }

    @Test
    public void anEmptyWordOrNoTargetClosesThePopup() throws Exception {
        // A blank word trims to empty, and the popup finishes during setup without a lookup.
        assertTrue(popup("  ", "vi").isFinishing());
        // A missing EXTRA_TO also makes the popup finish during setup.
        Intent noTarget = new Intent(context, PopupDictionaryActivity.class).putExtra("EXTRA_WORD", "hello");
        assertTrue(Robolectric.buildActivity(PopupDictionaryActivity.class, noTarget).setup().get().isFinishing());
    }

    @Test
    public void wordSheetListsTheWordsAndATapOpensThePopupOrTheNetworkDialog() {
        // TranslateActivity takes the target language from this preference, not from an extra.
        setLanguage("fr");
        // isAllowCopy set to true is what makes the copy action show; the sentence screen below
        // gets no such extra and hides it.
        Intent intent = new Intent(context, TranslateActivity.class).putExtra("sentence", "Hello, world! Hello school.").putExtra("isAllowCopy", true);
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        android.view.ViewGroup rows = activity.findViewById(R.id.wordsLayout);
        assertEquals(2, rows.getChildCount());
        WordLayout first = (WordLayout) rows.getChildAt(0);
        assertEquals("world", first.meaningView.getText().toString());
        assertEquals("school", ((WordLayout) rows.getChildAt(1)).wordView.getText().toString());

        // A tap on a row's meaning starts the popup with that row's word and the language from
        // preferences.
        first.meaningView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupDictionaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("world", started.getStringExtra("EXTRA_WORD"));
        assertEquals("fr", started.getStringExtra("EXTRA_TO"));

        activity.findViewById(R.id.copyAction).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello, world! Hello school.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The network goes away only after the online taps. With no active network, a tap on a
        // word starts nothing and shows the network-unavailable dialog instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        first.wordView.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(com.vn.solrirex.R.string.err_text_network_unavailable), dialogMessage());
    }

    @Test
    public void sentenceScreenShowsTheTranslationAndATappedWordOpensThePopup() throws Exception {
        setLanguage("fr");
        Intent intent = new Intent(context, TranslateActivityV2.class).putExtra("sentence", "Hello world. Good school.");
        TranslateActivityV2 activity = Robolectric.buildActivity(TranslateActivityV2.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.copyAction).getVisibility());
        // The progress bar hides once the translated sentence has come back.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals("bonjour monde. Good école.", activity.translationView.getText().toString());

        // Robolectric's default graphics measure a line, not its letters: the view reports offset 9
        // (inside "world") for the tap, as a measured line would.
        android.widget.TextView shown = activity.sentenceView;
        // The replacement view returns a fixed offset. The touch still goes to the view on screen,
        // whose handler asks the activity's sentenceView field for the offset, so swapping the
        // field feeds the fake offset in.
        activity.sentenceView = new android.widget.TextView(activity) {
            @Override
            public int getOffsetForPosition(float x, float y) {
                return 9;
            }
        };
        // With the same text, offset 9 falls on the 'l' in "world" (w at 6 to d at 10), so the
        // tapped word is "world".
        activity.sentenceView.setText(shown.getText());
        shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 10, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("world", started.getStringExtra("EXTRA_WORD"));
        assertEquals("fr", started.getStringExtra("EXTRA_TO"));
    }

    @Test
    public void dictionaryAppIsAskedForForItsLanguagesOnly() throws Exception {
        // A bare activity is enough to host the dialog and record started activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setLanguage("fr");
        // For French, launchDictionaryWord declines and returns false.
        assertFalse(AppUtils.launchDictionaryWord(activity, "hello"));

        setLanguage("vi");
        // For Vietnamese it returns true even when no dictionary app is installed. In that case it
        // shows a dialog and starts nothing.
        assertTrue(AppUtils.launchDictionaryWord(activity, "hello"));
        assertEquals(context.getString(2131755590), dialogMessage());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Once the package is installed, the call starts the app's quick action, passing the
        // trimmed word as the "word" extra.
        PackageInfo dictionary = new PackageInfo();
        dictionary.packageName = "com.vn.dic.e.v.ui";
        dictionary.versionCode = 5;
        shadowOf(context.getPackageManager()).installPackage(dictionary);
        assertTrue(AppUtils.launchDictionaryWord(activity, " hello "));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.vn.dic.e.v.ui.quick.act", started.getAction());
        assertEquals("hello", started.getStringExtra("word"));
    }

    @Test
    public void extractWordAtTakesTheWordOrTheSentenceUnderATap() {
        String text = "Hello, world! How are you?";
        // In "Hello, world! How are you?", offset 10 is the 'l' of "world" (7 to 11), so word mode
        // returns "world".
        assertEquals("world", AppUtils.extractWordAt(text, 10, true));
        // Offset 16 is the 'w' of "How", so sentence mode returns the sentence after "! ", and
        // each sentence keeps its closing mark.
        assertEquals("How are you?", AppUtils.extractWordAt(text, 16, false));
        assertEquals("Hello, world!", AppUtils.extractWordAt(text, 3, false));
    }

    @Test
    public void translationParserReadsTheNestedArrayAndTheSentencesObject() {
        // A single word and a two-sentence text come back in the two response shapes the test name
        // gives; the sentences are joined with a space.
        assertEquals("xin chào", AppHelper.fetchTranslation(GOOGLE + "hello"));
        assertEquals("tốt buổi sáng. chúng tôi đọc sách.", AppHelper.fetchTranslation(GOOGLE + "Good+morning.+We+read+books."));
    }

    @Test
    public void translationParserTakesNsAsNoTranslation() {
        // Both inputs yield an empty string, the value that stands for no translation.
        assertEquals("", AppHelper.fetchTranslation(GOOGLE + "xylophone"));
        assertEquals("", AppHelper.fetchTranslation(GOOGLE + "blue+sky"));
    }
}
