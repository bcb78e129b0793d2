/*
 * Robolectric tests of the settings screen, always opened through the main activity's drawer so
 * the launch intent is checked too. Reminder choices go through the real rows and dialogs, then
 * are read back from MY_REF and from a second settings screen built on a fresh main activity.
 * refusal tells accepted times from refused ones by which dialog is newest. Feedback, help, store
 * and close are checked through the intents they start or through the finishing state.
 */
package com.vn.solrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the settings screen opened from the drawer, its reminder settings, help, feedback and store links. */
@RunWith(AppTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preference file the app saves reminder settings in, read to check what was stored.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("MY_REF", 0);

    @Before
    public void setUp() throws Exception {
        MainActivityTest.installGrade6(context);
        // commit() stores the grade synchronously, before any activity is built.
        context.getSharedPreferences("MY_REF", 0).edit().putString("GRADE_NAME", "Grade 6").putString("GRADE_CODE", "6").commit();
    }

    private SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigationView.getMenu().performIdentifierAction(R.id.tf_sgk_setting, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // With getIntExtra's 0 default, a missing header colour extra fails unless the theme
        // colour is 0.
        assertEquals(context.getResources().getColor(R.color.tf_theme_color), intent.getIntExtra("PUT_DATA_COLOR_HEADER", 0));
        // Each call builds new activities, so a second call shows only what was stored.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Opens the start (or end) time picker from its row and sets the time. */
    private static void pickTime(SettingActivity activity, int row, int hour, int minute) {
        activity.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button hands the time to the screen, which may accept it or show a refusal.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String refusal() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A TimePickerDialog is an AlertDialog, so if the picker is still the newest dialog no
        // refusal was shown, and null means the time was accepted.
        return dialog instanceof TimePickerDialog ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void reminderSettingsAreStoredAndShownWhenSettingsReopen() {
        SettingActivity activity = openSettings();
        // The time rows stay hidden until reminders are on.
        assertEquals(View.GONE, activity.timeLayout.getVisibility());
        activity.findViewById(R.id.setting_notify_row).performClick();
        assertTrue(prefs.getBoolean("NOTIFY_STATE_REMIND", false));
        assertEquals(View.VISIBLE, activity.timeLayout.getVisibility());

        activity.findViewById(R.id.setting_count_row).performClick();
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getResources().getInteger(R.integer.max_time), count.getListView().getCount());
        assertEquals("1 time", count.getListView().getItemAtPosition(0).toString());
        // Position 2 is the third entry, so the stored count is 3; picking also closes the dialog
        // and shows a toast.
        shadowOf(count.getListView()).performItemClick(2);
        assertEquals("Reminders per day: 3 times", ShadowToast.getTextOfLatestToast());
        assertEquals(3, prefs.getInt("TIME_IN_DAY", 1));
        assertFalse(count.isShowing());

        pickTime(activity, R.id.setting_start_row, 7, 5);
        // Hours and minutes are zero-padded: 7 and 5 show as "07:05".
        assertEquals("07:05", activity.startTimeText.getText().toString());

        activity.findViewById(R.id.setting_days_row).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        ShadowLooper.idleMainLooper(); // lays out the list, which checks the stored days
        assertEquals(context.getResources().getStringArray(R.array.days).length, days.getListView().getCount());
        shadowOf(days.getListView()).performItemClick(0);
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Tapping item 0 toggles that day, and the text then shows the six days left; the negative
        // button keeps the change.
        assertEquals("Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday", activity.daysText.getText().toString());

        // Switching off hides the rows; the second click turns reminders back on before reopening.
        activity.findViewById(R.id.setting_notify_row).performClick();
        assertEquals(View.GONE, activity.timeLayout.getVisibility());
        activity.findViewById(R.id.setting_notify_row).performClick();

        SettingActivity reopened = openSettings();
        assertTrue(reopened.notifyCheck.isChecked());
        assertEquals(View.VISIBLE, reopened.timeLayout.getVisibility());
        assertEquals("3", reopened.remindCountText.getText().toString());
        assertEquals("07:05", reopened.startTimeText.getText().toString());
        // The end was never set, so 21:00 is its starting value.
        assertEquals("21:00", reopened.endTimeText.getText().toString());
        assertEquals("Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday", reopened.daysText.getText().toString());
    }

    @Test
    public void startMustComeBeforeEndOrTheTimeIsRefused() {
        SettingActivity activity = openSettings();
        String refused = context.getString(R.string.preferencesTakeEffect);

        // With the end at 21:00, a start of 21:00 is refused, so the start must be strictly before
        // the end; 07:05 is then accepted.
        pickTime(activity, R.id.setting_start_row, 21, 0);
        assertEquals(refused, refusal());
        pickTime(activity, R.id.setting_start_row, 7, 5);
        assertEquals(null, refusal());

        // An end equal to the start, 07:05, is refused and the shown end stays 21:00; 07:06 is
        // accepted and saved as hour 7, minute 6.
        pickTime(activity, R.id.setting_end_row, 7, 5);
        assertEquals(refused, refusal());
        assertEquals("21:00", activity.endTimeText.getText().toString());
        pickTime(activity, R.id.setting_end_row, 7, 6);
        assertEquals(null, refusal());
        assertEquals("07:06", activity.endTimeText.getText().toString());
        assertEquals(7, prefs.getInt("TIME_END_HOUR", 0));
        assertEquals(6, prefs.getInt("TIME_END_MINUTE", 0));
        assertEquals("07:05", activity.startTimeText.getText().toString());
    }

    @Test
    public void feedbackMailsTheReport() {
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.setting_feedback).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto URI is percent-encoded, so it is decoded before its address, subject, grade
        // and database name are checked.
        String uri = android.net.Uri.decode(mail.getData().toString());
        assertTrue(uri, uri.startsWith("mailto:" + context.getString(2131755254) + "?subject=SGK "));
        assertTrue(uri, uri.contains("[Grade 6]"));
        assertTrue(uri, uri.contains("sgk6_v2.db"));
    }

    @Test
    public void closeHelpAndStoreLinks() {
        SettingActivity activity = openSettings();

        activity.findViewById(R.id.setting_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help text is the first child of the scroll view that fills the content frame.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) helpActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());

        activity.findViewById(R.id.setting_developer).performClick();
        Intent developer = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample Studio", developer.getData().toString());
        // The developer page is sent to the Play Store app through the intent's package.
        assertEquals("com.android.vending", developer.getPackage());

        activity.findViewById(R.id.setting_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), rate.getData().toString());

        activity.findViewById(2131296598).performClick();
        // Clicking the view with this id must finish the settings screen.
        assertTrue(activity.isFinishing());
    }
}
