/*
 * Runs the grade download activity end to end against StubServer, which starts once per class, and
 * checks the result code, the result extras, the leftover ".part" file and whether SgkDatabase can
 * open grade "6". Each download test builds the activity from the grade-6 intent, then pumps the
 * main looper until the activity's download task reports FINISHED. It then reads the outcome from
 * the Robolectric shadow. The codes seen are 200 when either URL succeeds, 1 when both fail (an
 * alert must be dismissed before the activity finishes) and 2 after cancel.
 */
package com.elvetra.libs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import app.db.SgkDatabase;
import com.facebook.login.v_2;
import com.vn.solrirex.entry.BaiEntry;
import java.io.File;
import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stubserver.StubServer;

/** The grade download dialog against the stub server, which serves sgk6_v2.zip (src/test/resources/sgk6_v2.sql). */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class ActivityDownloadLibsTest {
    /**
     * The first URL of each pair goes in "url" and the fallback in "url2"; the MISSING pair names
     * a file the server does not hold, so mixing pairs drives the fallback and failure paths.
     */
    private static final String GRADE_6 = "https://download.textbooks.example/sgk/v2/sgk6_v2.zip";
    private static final String GRADE_6_FALLBACK = "https://textbooks.example/sgk/v2/sgk6_v2.zip";
    private static final String MISSING = "https://download.textbooks.example/sgk/v2/sgk13_v2.zip";
    private static final String MISSING_FALLBACK = "https://textbooks.example/sgk/v2/sgk13_v2.zip";

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test because every activity built here downloads from it at
        // setup.
        StubServer.start();
    }

    /** The extras DownloadDialogListener sends for grade 6. */
    private Intent grade6(String url, String url2) {
        // "unzip" true makes the activity expand the archive written at the "des" path, which is
        // what lets SgkDatabase open grade "6" afterwards.
        return new Intent(context, ActivityDownloadLibs.class)
                .putExtra("url", url).putExtra("url2", url2)
                .putExtra("grade_name", "Grade 6").putExtra("grade_code", "6")
                .putExtra("unzip", true)
                .putExtra("des", v_2.getWritableFile(context, "databases", "sgk6.zip").getAbsolutePath());
    }

    /** Starts the dialog for grade 6 and waits for its task. */
    private ActivityDownloadLibs download(String url, String url2) throws InterruptedException {
        ActivityDownloadLibs activity = Robolectric.buildActivity(ActivityDownloadLibs.class, grade6(url, url2)).setup().get();
        // Polls against a 20 s wall-clock deadline: idleMainLooper runs the task's posted
        // main-thread callbacks, and the 10 ms sleep gives the background download time. If the
        // deadline passes, the loop simply returns and the assertions that follow fail.
        long end = System.currentTimeMillis() + 20000;
        while (activity.getDownloadTask().getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void downloadsUnzipsAndReturns200WithTheGrade() throws Exception {
        ActivityDownloadLibs activity = download(GRADE_6, GRADE_6_FALLBACK);

        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Grade 6", result.getStringExtra("grade_name"));
        assertEquals("6", result.getStringExtra("grade_code"));
        // No partial ".part" file may remain beside the activity's description path once the
        // download succeeded.
        assertFalse(new File(activity.description + ".part").exists());

        // Opening grade "6" proves the zip was unpacked where SgkDatabase looks; chapter and
        // lesson names come from the SQL the served zip was built from.
        SgkDatabase database = new SgkDatabase(context, "6");
        assertTrue(database.isOpen());
        ArrayList<BaiEntry> chapters = database.loadEntries(1);
        assertEquals("Chương I. Tập hợp các số tự nhiên", chapters.get(0).name);
        assertEquals("Bài 2. Cách ghi số tự nhiên", chapters.get(0).bais.get(1).name);
        Cursor cursor = ((SQLiteDatabase) database.database).rawQuery("select data from content where id = 1001", null);
        cursor.moveToFirst();
        // The stored data only reads as HTML after reverseHead, so the check goes through it
        // rather than comparing the raw column.
        assertTrue(SgkDatabase.reverseHead(cursor.getString(0)).startsWith("<p><b>Tập hợp</b> là một khái niệm"));
        cursor.close();
        database.closeDatabase();
    }

    @Test
    public void takesTheFallbackUrlWhenTheFirstHasNoFile() throws Exception {
        // The first URL has no file, so success can only come from trying "url2".
        ActivityDownloadLibs activity = download(MISSING, GRADE_6_FALLBACK);

        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(new SgkDatabase(context, "6").isOpen());
    }

    @Test
    public void followsARedirectToHttpsAsItsAddressIsWritten() throws Exception {
        // The http address is answered with a redirect to https; the fallback names a missing
        // file, so a 200 shows the redirect itself was followed.
        ActivityDownloadLibs activity = download("http://download.textbooks.example/sgk/v2/moved/sgk6_v2.zip", MISSING_FALLBACK);

        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(new SgkDatabase(context, "6").isOpen());
    }

    @Test
    public void failureOnBothUrlsReturns1AndTellsTheUser() throws Exception {
        ActivityDownloadLibs activity = download(MISSING, MISSING_FALLBACK);

        assertEquals(1, shadowOf(activity).getResultCode());
        // On failure the result intent is the very intent that started the activity, not a new
        // one.
        assertSame(activity.getIntent(), shadowOf(activity).getResultIntent());
        assertFalse(new File(activity.description + ".part").exists());
        // A null file shows nothing was left for grade "6", neither a database nor an extracted
        // archive.
        assertNull(SgkDatabase.getDatabaseFile(context, "6"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert message is compared with a string resource looked up by its numeric id.
        assertEquals(context.getString(2131755264), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());

        // The activity stays open while the alert is up and only finishes once its positive button
        // is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelEndsTheDialogWithResult2AndNoDatabase() {
        // The paused executor holds the task, so cancel is clicked before any download work runs;
        // runAll then lets the task run its cancelled path, and idling delivers the callbacks that
        // finish with result 2.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ActivityDownloadLibs activity = Robolectric.buildActivity(ActivityDownloadLibs.class, grade6(GRADE_6, GRADE_6_FALLBACK)).setup().get();

        activity.findViewById(R.id.cancel).performClick();
        executor.runAll();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertNull(SgkDatabase.getDatabaseFile(context, "6"));
    }
}
