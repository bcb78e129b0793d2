package com.vn.solrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    @Test
    public void firstStartAsksForTheGradeAndAnAbsentGradeAsksToDownload() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog gradeDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = gradeDialog.getListView();
        String[] grades = activity.getResources().getStringArray(R.array.grade_names);
        assertEquals(grades.length, list.getCount());
        assertEquals("Grade 6", list.getItemAtPosition(5));

        shadowOf(list).performItemClick(5);
        ShadowLooper.idleMainLooper();

        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotSame(gradeDialog, question);
        assertEquals(activity.getString(R.string.ask_download_data_grade, "Grade 6"), shadowOf(question).getMessage().toString());
    }
}
