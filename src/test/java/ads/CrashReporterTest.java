/*
 * Checks that a back press in MainActivity logs an error under 10/Unexpected/MainActivity/ and the
 * current date, and that CrashReporter limits such reports both by time and by count. reportOnBack
 * snapshots the stored paths before and after the back press and keeps only the new ones.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;
import com.vn.solrirex.MainActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The error log through the Firebase Realtime Database replacement, from MainActivity's report of a grade that will not open. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class CrashReporterTest {

    /** The paths written by a back press, with their values. */
    private static Map<String, Object> reportOnBack(MainActivity main) {
        Map<String, Object> values = FirebaseDatabase.getInstance().getValues();
        main.onBackPressed();
        Map<String, Object> written = FirebaseDatabase.getInstance().getValues();
        // Only new paths are kept; a value rewritten at an existing path is not counted.
        written.keySet().removeAll(values.keySet());
        return written;
    }

    @Test
    public void backWithAnUnopenableGradeLogsItOnceIn5SecondsAndAtMost21Times() {
        // Both counters are static, so they are reset before the first report.
        CrashReporter.reportCount = 0;
        CrashReporter.lastReportTime = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Map<String, Object> written = reportOnBack(main);
        String prefix = "10/Unexpected/MainActivity/" + AppUtils.getCurrentDate() + "/";
        for (String path : written.keySet()) assertTrue(path, path.startsWith(prefix));
        assertEquals("MainActivity", written.get(written.keySet().iterator().next()));
        assertTrue(written.containsValue("null (-1)"));

        assertEquals(0, reportOnBack(main).size()); // within 5 s of the last one

        CrashReporter.lastReportTime = 0;
        // With the time cleared, the 5-second limit no longer applies, so an empty result here
        // comes from reportCount being at 21.
        CrashReporter.reportCount = 21;
        assertEquals(0, reportOnBack(main).size()); // quota used up
    }
}
