/*
 * Robolectric tests of ad display through MainActivity and ContentDetailActivity. openContent
 * opens a content screen, and openMain seeds the open counter before MainActivity starts. resume
 * pauses and resumes MainActivity and then drains the main looper. The tests cover the banner
 * online and offline, the open count at which an interstitial is loaded and shown, the reload of
 * an old one, and a purchase turning both ad kinds off.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.vn.solrirex.ContentDetailActivity;
import com.vn.solrirex.MainActivity;
import com.vn.solrirex.entry.ContentEntry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Banner and interstitial through the screens that show them; AdMob is the stand-in, which loads and shows at once. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class AdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshSession() {
        // Static state lives on between tests in the same process, so without these resets one
        // test's loaded ad or counters would carry into the next.
        AppSettings.instance = null;
        AdManager.interstitialAd = null;
        AdManager.lastLoadTime = 0;
        MobileAds.loadError = null;
        MobileAds.showError = null;
    }

    private ContentDetailActivity openContent() {
        ContentEntry entry = new ContentEntry();
        entry.name = "Bài 1. Tập hợp";
        return Robolectric.buildActivity(ContentDetailActivity.class,
                new Intent(context, ContentDetailActivity.class).putExtra("entry", entry)).setup().get();
    }

    /** MainActivity after opens - 1 earlier opens (its onCreate counts one more). */
    private ActivityController<MainActivity> openMain(int opens) {
        // Example: openMain(3) stores 2, and MainActivity's onCreate raises it to 3, the count at
        // which the tests expect an interstitial to be loaded.
        context.getSharedPreferences("MY_REF", 0).edit().putInt("COUNT_OPEN1", opens - 1).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void resume(ActivityController<MainActivity> main) {
        main.pause().resume();
        // Idling runs the work the resume posted to the main looper, so the assertions see its
        // effect.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannerShowsOnlineAndItsWrapperHidesOffline() {
        ContentDetailActivity online = openContent();
        assertTrue(online.adContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, online.adContainer.getVisibility());

        // Clearing the active network makes the next screen open offline; the screen built above
        // keeps its banner.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContentDetailActivity offline = openContent();
        assertNull(offline.getAdView());
        // Offline, the container's parent is hidden, not just the container.
        assertEquals(View.GONE, ((View) offline.adContainer.getParent()).getVisibility());
    }

    @Test
    public void interstitialLoadsOnTheThirdOpenShowsOnTheNextResumeAndResetsTheSessionCount() {
        ActivityController<MainActivity> main = openMain(3);
        InterstitialAd loaded = AdManager.interstitialAd;
        assertNotNull(loaded);
        assertEquals(3, AppSettings.instance.sessionCount);

        resume(main);
        // A shown interstitial resets the session count to 1, not 0.
        assertEquals(1, AppSettings.instance.sessionCount);
        assertNull(AdManager.interstitialAd); // shown and dismissed

        resume(main);
        assertNull(AdManager.interstitialAd); // not due again yet

        // Each opened content screen adds one, taking the count from 1 to 3 before the next
        // resume.
        openContent();
        openContent();
        AppSettings.instance.lastUpdateTime = 0; // past the 3 s between requests
        resume(main);
        assertNotNull(AdManager.interstitialAd); // two more opened screens: due, loaded again
    }

    @Test
    public void anInterstitialOlderThanADayIsReloadedInsteadOfShown() {
        ActivityController<MainActivity> main = openMain(3);
        InterstitialAd stale = AdManager.interstitialAd;
        // 25 hours ago, just past the one day named in the test.
        AdManager.lastLoadTime = System.currentTimeMillis() - 25 * 3600 * 1000L;
        AppSettings.instance.lastUpdateTime = 0; // past the 3 s between requests

        resume(main);
        assertNotSame(stale, AdManager.interstitialAd);
        assertNotNull(AdManager.interstitialAd);
        // The reload stamps a new load time, so it lies within a minute of now.
        assertTrue(System.currentTimeMillis() - AdManager.lastLoadTime < 60000);
        assertEquals(3, AppSettings.instance.sessionCount); // nothing shown

        resume(main);
        // The fresh ad is shown on the next resume, which resets the count.
        assertEquals(1, AppSettings.instance.sessionCount);
    }

    @Test
    public void paidShowsNoBannerAndNoInterstitial() {
        // IS_PURCHASE in the same MY_REF preferences turns off both ad kinds.
        context.getSharedPreferences("MY_REF", 0).edit().putBoolean("IS_PURCHASE", true).commit();
        ContentDetailActivity content = openContent();
        assertNull(content.getAdView());
        assertEquals(0, content.adContainer.getChildCount());

        // Five opens is past the three that would otherwise load an interstitial, so a missing ad
        // here is due to the purchase alone.
        ActivityController<MainActivity> main = openMain(5);
        resume(main);
        assertNull(AdManager.interstitialAd);
    }
}
