/*
 * Checks the house ads against the StubServer's list. MainActivity's start downloads the ad file
 * into the ads folder and fills the static AppUtils.adEntries, which openMain empties and then
 * polls. Whether back shows the exit popup depends on MY_REF values: COUNT_OPEN1, IS_PURCHASE,
 * ad_round and one showing counter per package. Tests therefore seed those preferences and read
 * them back. The popup and list screens are built from the intents MainActivity started, and their
 * buttons are checked for the store intents they fire and for finishing.
 */
package com.elvetra.libs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import ads.AppSettings;
import ads.AppUtils;
import app.widget.AdViewHolder;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.AdEntry;
import com.facebook.login.v_2;
import com.vn.solrirex.MainActivity;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** House ads from the stub server's list (www/download.vendor.example/ad/national/ad_popup_vi.xml). */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class HouseAdsTest {
    /**
     * The store page that both the popup's save button and the list's first row must open,
     * compared against the intent's data string.
     */
    private static final String FLASH_CARDS_STORE = "https://play.google.com/store/apps/details?id=com.example.flashcards";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same MY_REF file that holds BACKUP_TIME in AccountActivityTest; here it holds the popup
     * counters.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("MY_REF", 0);

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void freshSession() {
        // Cleared so that no settings object from an earlier test carries its state into this one.
        AppSettings.instance = null;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Stops after 20 seconds without failing; callers assert afterwards where it matters.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Opens the main screen and waits for its start to fill the house-ad list. */
    private MainActivity openMain() throws InterruptedException {
        // Emptied first, so the wait below ends only once this start has fetched its entries, not
        // on entries left by an earlier test.
        AppUtils.adEntries = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !AppUtils.adEntries.isEmpty());
        return main;
    }

    private static String pack(Object entry) {
        return ((AdEntry) entry).getPack();
    }

    @Test
    public void startFetchesTheAdListWithoutThisAppsOwnEntry() throws Exception {
        openMain();
        assertNotNull(v_2.findFile(context, "ads", "ad_popup_vi.xml"));
        // Two entries remain once this app's own entry is left out, with flash cards first.
        assertEquals(2, AppUtils.adEntries.size());
        AdEntry flashCards = (AdEntry) AppUtils.adEntries.get(0);
        assertEquals("com.example.flashcards", flashCards.getPack());
        assertEquals("flashcards.png", flashCards.getBanner());
        // The description keeps its line break from the list.
        assertEquals("Learn words with flash cards.\nReview every day.", flashCards.getDes());
        assertEquals("com.example.dictionary", pack(AppUtils.adEntries.get(1)));
    }

    @Test
    public void exitPopupOnTheThirdOpenItsButtonsAndItsReturnEndingTheApp() throws Exception {
        // The first two opens finish straight away on back, with nothing started for result.
        for (int open = 1; open <= 2; open++) {
            MainActivity main = openMain();
            main.onBackPressed();
            assertTrue(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        }
        MainActivity main = openMain();
        main.onBackPressed();
        IntentForResult popupStart = shadowOf(main).getNextStartedActivityForResult();
        // The third back press starts the popup with request code 1114. It raises the flash cards
        // counter from 0 to 1 and resets COUNT_OPEN1 to 0.
        assertEquals(1114, popupStart.requestCode);
        assertEquals(1, prefs.getInt("com.example.flashcards", 0));
        assertEquals(0, prefs.getInt("COUNT_OPEN1", -1));

        PopupAdsActivity popup = Robolectric.buildActivity(PopupAdsActivity.class, popupStart.intent).setup().get();
        assertEquals("Flash Cards", ((TextView) popup.findViewById(R.id.appname)).getText().toString());
        // The banner loads asynchronously, so the test waits for its drawable before checking it
        // and the icon.
        idleUntil(() -> popup.bannerView.getDrawable() != null);
        assertNotNull(popup.bannerView.getDrawable());
        assertNotNull(((android.widget.ImageView) popup.findViewById(R.id.icon)).getDrawable());
        popup.findViewById(R.id.save).performClick();
        // Save opens the store page in the com.android.vending package and closes the popup.
        Intent store = shadowOf(popup).getNextStartedActivity();
        assertEquals(FLASH_CARDS_STORE, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(popup.isFinishing());

        // A second popup built from the same intent tests the cancel button separately.
        PopupAdsActivity again = Robolectric.buildActivity(PopupAdsActivity.class, popupStart.intent).setup().get();
        again.findViewById(R.id.cancel_button).performClick();
        assertTrue(again.isFinishing());

        // Returning RESULT_CANCELED from the popup finishes the main screen, completing the back
        // press.
        shadowOf(main).receiveResult(popupStart.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noExitPopupWhenPaid() throws Exception {
        // Even with COUNT_OPEN1 at 5, the purchase flag suppresses the popup.
        prefs.edit().putBoolean("IS_PURCHASE", true).putInt("COUNT_OPEN1", 5).commit();
        MainActivity main = openMain();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void popupSkipsInstalledAppsAndRaisesTheRoundWhenNoAdIsLeft() throws Exception {
        // Every candidate is either installed or at its limit, so back finishes without a popup.
        // ad_round then rises from its default of 1 to 2.
        shadowOf(context.getPackageManager()).addPackage("com.example.flashcards");
        prefs.edit().putInt("COUNT_OPEN1", 5).putInt("com.example.dictionary", 1).commit();
        MainActivity main = openMain();
        main.onBackPressed(); // flash cards installed; dictionary shown 1 time = num_popup 1 * round 1
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(2, prefs.getInt("ad_round", 1));

        main = openMain();
        main.onBackPressed(); // round 2 allows 2 showings
        // In round 2 the dictionary ad is chosen again, and its counter goes from 1 to 2.
        assertEquals("com.example.dictionary", pack(shadowOf(main).getNextStartedActivityForResult().intent.getSerializableExtra("item_show_ad")));
        assertEquals(2, prefs.getInt("com.example.dictionary", 0));
    }

    @Test
    public void moreAppsListsTheServersAdsARowOpensItsStorePageAndBackCloses() throws Exception {
        MainActivity main = openMain();
        main.navigationView.getMenu().performIdentifierAction(com.vn.solrirex.R.id.tf_main_menu_ads, 0);
        // The menu action uses a plain start rather than a start for result, so the list's intent
        // comes from getNextStartedActivity.
        AdsListActivity list = Robolectric.buildActivity(AdsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The adapter is set only once the list has arrived, and loadingView is hidden by then.
        idleUntil(() -> list.listView.getAdapter() != null);
        ListAdapter adapter = list.listView.getAdapter();
        assertEquals(4, adapter.getCount()); // spacer, two ads, spacer
        assertEquals(View.GONE, list.loadingView.getVisibility());
        // Position 1 is the first ad because position 0 is a spacer; rows are AdViewHolder views.
        AdViewHolder row = (AdViewHolder) adapter.getView(1, null, list.listView);
        assertEquals("Flash Cards", row.titleView.getText().toString());
        assertEquals("Dictionary", ((AdViewHolder) adapter.getView(2, null, list.listView)).titleView.getText().toString());

        row.performClick();
        assertEquals(FLASH_CARDS_STORE, shadowOf(list).getNextStartedActivity().getDataString());
        // back_image closes the list.
        list.findViewById(R.id.back_image).performClick();
        assertTrue(list.isFinishing());
    }
}
