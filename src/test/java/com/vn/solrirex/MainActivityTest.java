/*
 * Drives MainActivity's grade flow with Robolectric, using the same application context as the app
 * so that preferences and database files written here are the ones the activity reads. Each test
 * builds a fresh MainActivity. It either picks the sixth entry of the grade dialog or feeds
 * onActivityResult with request code 1219, then checks the dialogs, the started download activity
 * and the applied grade. The static helpers (picking the grade, reading the subject list,
 * installing the grade 6 database, waiting on the main looper) are shared with other tests of the
 * package. StubServer is started once for the class because the first test downloads through
 * ActivityDownloadLibs.
 */
package com.vn.solrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.db.SgkDatabase;
import app.ui.SearchFragment;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.facebook.login.v_2;
import com.google.firebase.database.FirebaseDatabase;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** The grade: picked, downloaded from the stub server, applied; an existing database; the failures MainActivity handles. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
    /**
     * This is the application the activities run in, so its SharedPreferences "MY_REF" is the
     * store MainActivity reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // It runs once before any test of the class. Only the download test needs it.
        StubServer.start();
    }

    /** Picks "Grade 6" in the open grade dialog. */
    private static AlertDialog pickGrade6() {
        AlertDialog gradeDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Position 5 is the sixth grade, which the first test checks is "Grade 6". Idling the
        // looper afterwards runs what the click posts, such as the next dialog or the applied
        // grade.
        shadowOf(gradeDialog.getListView()).performItemClick(5);
        ShadowLooper.idleMainLooper();
        // The dialog is returned so the caller can check with assertSame or assertNotSame whether
        // another dialog followed.
        return gradeDialog;
    }

    /** The subject names MonListFragment shows in left_menu. */
    static List<String> subjects(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        // The list is looked up inside left_menu. Only attached children are read, so the looper
        // is idled first to let the adapter bind its rows.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.left_menu).findViewById(R.id.mon_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return names;
    }

    /**
     * A grade counts as applied only when the header text, the first drawer item, the subject list
     * and the SearchFragment in content_list all show it.
     */
    private void assertGrade6Applied(MainActivity activity) {
        assertEquals("Grade 6", activity.gradeView.getText().toString());
        assertEquals(activity.getString(R.string.pref_grade_name, "Grade 6"), activity.navigationView.getMenu().getItem(0).getTitle().toString());
        assertEquals(Arrays.asList("Toán 6", "Ngữ văn 6", "Tin học 6"), subjects(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_list) instanceof SearchFragment);
    }

    /** Builds the grade 6 database from src/test/resources/sgk6_v2.sql where the app looks for it. */
    static void installGrade6(Context context) throws Exception {
        // The file is opened or created at the path v_2.getWritableFile returns for "databases"
        // and "sgk6_v2.db".
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(v_2.getWritableFile(context, "databases", "sgk6_v2.db"), null);
        String sql = new String(MainActivityTest.class.getResourceAsStream("/sgk6_v2.sql").readAllBytes(), StandardCharsets.UTF_8);
        // Comment lines are blanked, and statements are split only where ";" is followed by
        // optional whitespace and a newline. A semicolon inside a line, such as one in a string
        // value, does not split its statement.
        for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
            // The text after the last ";" and the lines that held only comments are blank, so they
            // are skipped.
            if (!statement.isBlank()) db.execSQL(statement);
        }
        db.close();
    }

    /** Runs the main looper until the condition holds (work of other threads posted there), at most 20 s. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, because the awaited work runs on other threads. Each
        // pass idles the looper so that the callbacks those threads post are run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The final assert makes a timeout fail the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void firstStartDownloadsThePickedGradeAndShowsItsSubjects() throws Exception {
        // With no grade stored, starting the activity opens the grade dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog gradeDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = gradeDialog.getListView();
        String[] grades = activity.getResources().getStringArray(R.array.grade_names);
        // The dialog lists exactly the grade_names array.
        assertEquals(grades.length, list.getCount());
        assertEquals("Grade 6", list.getItemAtPosition(5));

        pickGrade6();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A new dialog after the pick means the grade had no database, so the download question is
        // shown.
        assertNotSame(gradeDialog, question);
        assertEquals(activity.getString(R.string.ask_download_data_grade, "Grade 6"), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 1219 is also the request code that the failure tests pass to onActivityResult directly.
        assertEquals(1219, started.requestCode);
        assertEquals(ActivityDownloadLibs.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("https://download.textbooks.example/sgk/v2/sgk6_v2.zip", started.intent.getStringExtra("url"));
        assertEquals("https://textbooks.example/sgk/v2/sgk6_v2.zip", started.intent.getStringExtra("url2"));
        // The download activity is run on the very Intent MainActivity started, so it uses the url
        // and url2 extras checked above.
        ActivityDownloadLibs download = Robolectric.buildActivity(ActivityDownloadLibs.class, started.intent).setup().get();
        // The task downloads on another thread, so the test waits for it to reach FINISHED before
        // reading the result.
        waitUntil(() -> download.getDownloadTask().getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(200, shadowOf(download).getResultCode());

        // Handing the download's result back stands in for the activity closing over MainActivity.
        shadowOf(activity).receiveResult(started.intent, 200, shadowOf(download).getResultIntent());
        assertGrade6Applied(activity);
        // MainActivity logs the outcome in LOG_LAST_EXTRACT, and its prefix tells whether the
        // database was found.
        assertTrue(context.getSharedPreferences("MY_REF", 0).getString("LOG_LAST_EXTRACT", "").startsWith("Download result DB exist"));
    }

    @Test
    public void anExistingDatabaseIsAppliedAtOnceAndAgainOnTheNextStart() throws Exception {
        // The database is written before the activity starts, so picking the grade finds it.
        installGrade6(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog gradeDialog = pickGrade6();
        // The latest dialog is still the grade dialog, so no download question was asked.
        assertSame(gradeDialog, ShadowAlertDialog.getLatestDialog());
        assertGrade6Applied(activity);

        // The drawer's grade item opens a new grade dialog.
        activity.navigationView.getMenu().performIdentifierAction(R.id.tf_sgk_level, 0);
        AlertDialog fromDrawer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotSame(gradeDialog, fromDrawer);
        // That dialog has the stored grade checked.
        assertEquals(5, fromDrawer.getListView().getCheckedItemPosition());

        // A second start shows no dialog, because the latest one is still the drawer's, and it
        // applies the grade from the stored preferences.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(fromDrawer, ShadowAlertDialog.getLatestDialog());
        assertGrade6Applied(next);
    }

    @Test
    public void withoutNetworkTheDownloadQuestionAndAFailedResultTellTheUser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickGrade6();
        // The network is removed after the pick but before "yes", so only the download question's
        // handler sees it missing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // No download activity is started without a network, and an alert with the string of that
        // resource id is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(2131755449), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A 200 whose database does not open (here: none) is reported and explained.
        Intent result = new Intent().putExtra("grade_name", "Grade 6").putExtra("grade_code", "6");
        // A success code with grade extras but no database file on disk.
        activity.onActivityResult(1219, 200, result);
        assertEquals(activity.getString(R.string.error_no_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The grade header stays empty, so nothing was applied.
        assertEquals("", activity.gradeView.getText().toString());
        // The log records that the database did not exist.
        assertTrue(context.getSharedPreferences("MY_REF", 0).getString("LOG_LAST_EXTRACT", "").startsWith("Download result DB not exist"));
    }

    @Test
    public void aFailedDownloadWithTheNetworkUpAndRoomOnTheDiskSaysTheDownloadFailed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The network is left as Robolectric sets it up, and no database exists.
        activity.onActivityResult(1219, 200, new Intent().putExtra("grade_name", "Grade 6").putExtra("grade_code", "6"));
        // Plenty of free space together with a network means neither of those is the cause, so the
        // message has to be the download failure.
        assertTrue(v_2.getExternalDir(activity).getFreeSpace() > 50 * 1024 * 1024);
        assertEquals(activity.getString(R.string.error_cannot_download_file), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backReportsAndDeletesAStoredGradeDatabaseThatDoesNotOpen() throws Exception {
        // SQLite cannot open a folder (a file of any content opens: the read-only open reads nothing).
        File broken = v_2.getWritableFile(context, "databases", "sgk6_v2.db");
        // mkdir returning true shows nothing existed there before.
        assertTrue(broken.mkdir());
        // A stored grade makes the start try to open its database.
        context.getSharedPreferences("MY_REF", 0).edit().putString("GRADE_NAME", "Grade 6").putString("GRADE_CODE", "6").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grade cannot be opened, so the start asks to download it again.
        assertEquals(activity.getString(R.string.ask_download_data_grade, "Grade 6"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ads.CrashReporter.lastReportTime = 0; // the reporter sends at most one report per 5 s, in every test of the JVM
        activity.onBackPressed();
        // After back, the folder at the database path is gone and the activity is finishing.
        assertFalse(broken.exists());
        assertTrue(activity.isFinishing());
        // The report is read back from FirebaseDatabase's values: some key holds
        // "/Unexpected/MainActivity/", and its value is the broken path.
        assertTrue(FirebaseDatabase.getInstance().getValues().entrySet().stream().anyMatch(e ->
                e.getKey().contains("/Unexpected/MainActivity/") && broken.getAbsolutePath().equals(e.getValue())));
    }
}
