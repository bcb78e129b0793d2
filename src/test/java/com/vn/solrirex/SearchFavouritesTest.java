/*
 * Robolectric tests that drive the search fragment on the main and subject screens, and the
 * favourites and recent lists reached from the drawer. setUp installs grade 6 content, stores the
 * grade in MY_REF and makes async tasks run inline. A search is run by setting the input text and
 * advancing the main looper's fake clock, then read back as ContentEntry items from the adapter.
 * Favourite tests open a result, mark it, poll FavoriteDatabase until it is recorded, and then
 * open the list screens and wait for them to load.
 */
package com.vn.solrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import app.db.FavoriteDatabase;
import app.ui.SearchFragment;
import com.facebook.login.v_2;
import com.vn.solrirex.entry.ContentEntry;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Issue 6: search from the main screen and a subject screen, the favourites and recent lists, and clearing them. */
@RunWith(AppTestRunner.class)
public class SearchFavouritesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MainActivityTest.installGrade6(context);
        // commit() stores the grade synchronously, before any activity is built.
        context.getSharedPreferences("MY_REF", 0).edit().putString("GRADE_NAME", "Grade 6").putString("GRADE_CODE", "6").commit();
        // SearchTask runs when message 7 is handled, so a test sees its result after idling the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Undoes the executor override from setUp so it does not carry into later tests.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Polls done for up to 10 seconds of real time, idling the main looper and sleeping 10 ms
     * between checks, and fails the test if done is still false at the deadline.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Types into the search field and lets the 300 ms delay pass; returns the result list. */
    private static ListView type(SearchFragment fragment, String text) {
        fragment.searchInput.setText(text);
        // Moves Robolectric's fake clock 300 ms forward, running the main-looper messages due by
        // then; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return fragment.resultList;
    }

    private static String nameAt(ListView list, int position) {
        return ((ContentEntry) list.getAdapter().getItem(position)).name;
    }

    private MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void searchPanelListsOpensClearsAndCloses() {
        MainActivity activity = startMain();
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        // The view with this id must open the content panel and raise the soft keyboard.
        activity.findViewById(2131296389).performClick();
        assertEquals(View.VISIBLE, activity.contentPanel.getVisibility());
        assertTrue(keyboard.isSoftInputVisible());
        SearchFragment fragment = activity.searchFragment;

        ListView list = type(fragment, "Tập Hợp");
        // The loading view stays visible when there are results and is gone when there are none,
        // as the "xyz" check below shows.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lý thuyết tập hợp", nameAt(list, 0));
        assertEquals(View.VISIBLE, fragment.loadingView.getVisibility());

        // Tapping a result starts ContentDetailActivity with the entry, and with the translate
        // string as its title.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1001, ((ContentEntry) opened.getSerializableExtra("entry")).id);
        assertEquals(activity.getString(R.string.translate), opened.getStringExtra("title"));

        // The IME action searches again 310 ms later.
        Object shown = fragment.results;
        fragment.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
        // A different results object shows that the search ran again for the same text.
        assertNotSame(shown, fragment.results);

        assertEquals(0, type(fragment, "xyz").getAdapter().getCount());
        assertEquals(View.GONE, fragment.loadingView.getVisibility());

        // The clear button empties the input and hides itself; clearing focus also closes the
        // keyboard.
        fragment.clearButton.performClick();
        assertEquals("", fragment.searchInput.getText().toString());
        assertEquals(View.GONE, fragment.clearButton.getVisibility());
        fragment.searchInput.clearFocus();
        assertFalse(keyboard.isSoftInputVisible());

        // Back closes the panel and restores the menu button; the options menu must then handle
        // the item with this id.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.contentPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.menuButton.getVisibility());
        assertTrue(shadowOf(activity).clickMenuItem(2131296741));
    }

    @Test
    public void searchOnASubjectScreen() {
        // Subject 1 has its own search fragment in fragmentContainer, where unaccented "ly thuyet"
        // gives three matches.
        Intent intent = new Intent(context, MonDetailActivity.class).putExtra("mon_id", 1).putExtra("mon_name", "Toán 6");
        MonDetailActivity activity = Robolectric.buildActivity(MonDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(2131296389).performClick();
        assertEquals(View.VISIBLE, activity.fragmentContainer.getVisibility());

        ListView list = type(activity.searchFragment, "ly thuyet");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void queryIgnoresAccentsCaseAndQuotesAndUsesTenWords() {
        MainActivity activity = startMain();
        SearchFragment fragment = activity.searchFragment;

        // Upper-case accented input finds the mixed-case entry, so case and accents are folded.
        assertEquals("Lý thuyết cách ghi số tự nhiên", nameAt(type(fragment, "LÝ THUYẾT CÁCH GHI"), 0));
        // A quote would end the LIKE literal; it is dropped.
        assertEquals("Giải bài 1 trang 7", nameAt(type(fragment, "\"giai\" bai"), 0));
        // Every word must match (AND), but only the first 10 words count.
        assertEquals(0, type(fragment, "ly thuyet tap hop ly thuyet tap hop ly zzz").getAdapter().getCount());
        // Here the first ten words all match and "zzz" is the eleventh, so it is dropped and one
        // entry matches; in the query above, "zzz" is the tenth word and nothing matches.
        assertEquals(1, type(fragment, "ly thuyet tap hop ly thuyet tap hop ly thuyet zzz").getAdapter().getCount());
    }

    @Test
    public void aFailedQueryIsLoggedAndListsNothing() throws Exception {
        // Dropping the content table in the installed sgk6_v2.db makes the search query fail while
        // the app still starts.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(v_2.findFile(context, "databases", "sgk6_v2.db").getPath(), null, 0);
        db.execSQL("drop table content");
        db.close();
        MainActivity activity = startMain();

        assertEquals(0, type(activity.searchFragment, "tap hop").getAdapter().getCount());
        // The failure lists nothing and logs under LoigiaisgkDB a message that begins with
        // "filter", the query and a newline.
        assertTrue(ShadowLog.getLogsForTag("LoigiaisgkDB").stream().anyMatch(log -> log.msg.startsWith("filter tap hop\n")));
    }

    /** Opens the first search result for the query (its page puts it in the recent list) and taps the favourite icon. */
    private void openAndMarkFavourite(String query) throws InterruptedException {
        MainActivity main = startMain();
        shadowOf(type(main.searchFragment, query)).performItemClick(0);
        ContentDetailActivity page = Robolectric.buildActivity(ContentDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        page.findViewById(2131296608).performClick();
        // Polls recent_tbl until it holds the page's entry id, opening a new FavoriteDatabase on
        // each check and closing it again.
        waitFor(() -> {
            FavoriteDatabase favorites = new FavoriteDatabase(context);
            boolean inRecent = favorites.queryEntries("recent_tbl").stream().anyMatch(e -> ((ContentEntry) e).id == page.entry.id);
            favorites.close();
            return inRecent;
        });
    }

    private ContentListActivity openFromDrawer(int itemId) throws InterruptedException {
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(itemId, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ContentListActivity list = Robolectric.buildActivity(ContentListActivity.class, intent).setup().get();
        // The list has loaded once its progress bar is gone.
        waitFor(() -> list.progressBar.getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void favouritesAndRecentListTheMarkedAndOpenedPages() throws Exception {
        openAndMarkFavourite("tap hop");
        openAndMarkFavourite("giai bai");

        ContentListActivity favourites = openFromDrawer(R.id.tf_sgk_ic_favorite);
        // Both marked pages are listed, the one marked last first; tapping that row opens entry
        // 1002.
        assertEquals(2, favourites.contentLayout.getChildCount());
        View newest = favourites.contentLayout.getChildAt(0);
        assertEquals("Giải bài 1 trang 7", ((android.widget.TextView) newest.findViewById(R.id.text1)).getText().toString());
        newest.performClick();
        assertEquals(1002, ((ContentEntry) shadowOf(favourites).getNextStartedActivity().getSerializableExtra("entry")).id);

        // Opening each page also put it in the recent list.
        assertEquals(2, openFromDrawer(R.id.tf_sgk_ic_recent).contentLayout.getChildCount());
    }

    @Test
    public void clearAllEmptiesOnlyItsOwnList() throws Exception {
        openAndMarkFavourite("tap hop");
        openAndMarkFavourite("giai bai");
        ContentListActivity favourites = openFromDrawer(R.id.tf_sgk_ic_favorite);

        // Clear all asks for confirmation; the positive button empties the favourites.
        favourites.findViewById(R.id.content_list_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.tf_sgk_del_all_fav_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String empty = context.getString(2131755445);
        // Once the list is emptied, the header shows the string with this id and the rows are
        // hidden.
        waitFor(() -> favourites.headerText.getText().toString().equals(empty));
        assertEquals(View.GONE, favourites.contentLayout.getVisibility());

        // The recent list keeps both pages: clearing favourites leaves it alone.
        assertEquals(2, openFromDrawer(R.id.tf_sgk_ic_recent).contentLayout.getChildCount());
    }
}
