/*
 * Drives AccountActivity under Robolectric with the StubServer running. Each test first stores a
 * UserData with v_2.saveUserData, because open() starts the screen with an intent carrying no
 * extras, so the screen can show only the stored user. Edits go through the activity's single
 * editDialog, and each result is checked twice: on screen and by reading UserData.getUserData
 * back. The sign-out tests need a user that is really logged in at the server and a saved word, so
 * sign-out has progress to back up. Those server calls finish on other threads, so the tests poll
 * with the shared waitFor.
 */
package com.elvetra.libs.account;

import static com.elvetra.libs.account.SignInActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.data.ChatLibDatabase;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.WordEntryBase;
import com.elvetra.libs.entry_account.BaseBackupController;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;
import com.facebook.login.v_2;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** The account screen opened the way SignInResultHandler opens it, for a user stored with v_2.saveUserData. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class AccountActivityTest {
    /**
     * The Robolectric application context, whose MY_REF preferences and databases are the same
     * ones the activity reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class because signedInWithProgress and every sign-out reach the
        // server.
        StubServer.start();
    }

    private AccountActivity open() {
        // Runs create, start and resume in one call, so the views are filled from storage before
        // any assertion.
        return Robolectric.buildActivity(AccountActivity.class, new Intent(context, AccountActivity.class)).setup().get();
    }

    private static String text(AccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void edit(AccountActivity activity, int button, int field, String value) {
        // Opens editDialog through the screen's button, types into the field of its custom view,
        // then confirms with button2. The saved values asserted later show that button2 is the
        // save action.
        activity.findViewById(button).performClick();
        ((EditText) activity.editDialog.customView.findViewById(field)).setText(value);
        activity.editDialog.button2.performClick();
    }

    private static void tap(View view) {
        // Sends a down event and then an up event at (1,1) instead of performClick, so code that
        // listens for touch gestures sees a complete one.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A user signed in at the stub server and stored as SignInResultHandler stores it, with practice progress in LibDB. */
    private UserData signedInWithProgress(String providerId) throws InterruptedException {
        UserData userData = new UserData(providerId, "Pupil", "pupil@example.com", "", 2, 2, "", 0);
        // The login posts its result through a main-looper Handler, which is why waitFor must keep
        // idling the main looper until the status becomes USER_STATUS_LOGIN.
        new User(userData).loginElveTraSocial("android", "session2", new Handler(Looper.getMainLooper()));
        waitFor(() -> userData.userStatus == UserData.USER_STATUS_LOGIN);
        // Stored only after login, so the saved copy carries the status the server gave.
        v_2.saveUserData(context, userData);
        WordEntryBase word = new WordEntryBase();
        word.setWord("apple");
        word.setLesson_id(1);
        word.setCate_id(1);
        word.setNum_correct(3);
        // Opened with 1, the practice-progress database, unlike chat.db, which ChatTest opens with
        // 0. A word with three correct answers gives sign-out something to back up.
        ChatLibDatabase libDB = new ChatLibDatabase(context, 1);
        libDB.saveWord(word);
        libDB.closeDatabase();
        return userData;
    }

    @Test
    public void showsTheStoredUserAndSavesEachEditedField() {
        UserData stored = new UserData("g-1", "Pupil One", "one@example.com", "05-03-2000", UserData.Gender.MALE, 2, "", 0);
        stored.location = "Hanoi";
        v_2.saveUserData(context, stored);
        AccountActivity activity = open();
        assertEquals("Pupil One", text(activity, R.id.full_name_text));
        assertEquals("Hanoi", text(activity, R.id.location_text));
        assertEquals("Male", text(activity, R.id.gender_text));
        assertEquals("05-03-2000", text(activity, R.id.birthday_text));

        // Each edit is saved as soon as its dialog is confirmed; the stored UserData is read back
        // only at the end.
        edit(activity, R.id.change_location_button, R.id.location_edittext, "Da Nang");
        edit(activity, R.id.change_mobile_button, R.id.mobile_edittext, "0912345678");
        activity.findViewById(R.id.change_gender_button).performClick();
        // The gender dialog reuses editDialog with a GenderChooserLayout preselected from the
        // stored gender, so male starts checked.
        GenderChooserLayout chooser = (GenderChooserLayout) activity.editDialog.customView;
        assertTrue(chooser.maleButton.isChecked());
        tap(chooser.femaleButton);
        activity.editDialog.button2.performClick();
        activity.findViewById(R.id.change_birthday_button).performClick();
        // The birthday button opens a DatePickerDialog seeded from the stored birthday text, which
        // is why its year reads 2000.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2000, picker.getDatePicker().getYear());
        // DatePicker months are zero-based, so month index 4 appears as 05 in the day-month-year
        // text asserted below.
        picker.updateDate(2010, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the positive button posted to the main looper before the screen and
        // storage are checked.
        ShadowLooper.idleMainLooper();

        assertEquals("Female", text(activity, R.id.gender_text));
        assertEquals("06-05-2010", text(activity, R.id.birthday_text));
        UserData saved = UserData.getUserData(context);
        assertEquals("Da Nang", saved.location);
        assertEquals("0912345678", saved.mobile);
        assertEquals(UserData.Gender.FEMALE, saved.gender);
        assertEquals("06-05-2010", saved.birthday);
    }

    @Test
    public void theAvatarOffersItsPictureSources() {
        v_2.saveUserData(context, new UserData("g-2", "Pupil Two", "two@example.com", "", UserData.Gender.MALE, 2, "", 0));
        AccountActivity activity = open();
        activity.avatarImage.performClick();
        // The avatar reuses editDialog, titled with avatar_label, and the gravatar button hands
        // imageChooser the request type 291.
        assertEquals(activity.getString(R.string.avatar_label), text(activity.editDialog, R.id.edit_dialog_title));
        activity.editDialog.customView.findViewById(R.id.gravatar_button).performClick();
        assertEquals(291, activity.imageChooser.requestType);
    }

    @Test
    public void signOutBacksUpTheProgressLogsOutAndReturnsToSignIn() throws Exception {
        signedInWithProgress("g-400");
        AccountActivity activity = open();

        activity.findViewById(R.id.sign_out_button).performClick();
        // The backup and logout run on other threads, and finishing is their last visible effect,
        // so storage is checked only after it.
        waitFor(activity::isFinishing);

        // After a successful sign-out, BACKUP_TIME holds a positive time and no JSON backup is
        // pending. The user stays stored but is marked USER_STATUS_LOGOUT.
        assertTrue(context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getLong("BACKUP_TIME", 0) > 0);
        assertNull(new BaseBackupController(context).getJsonBackup());
        assertFalse(UserData.isLogin(context));
        assertEquals(UserData.USER_STATUS_LOGOUT, UserData.getUserData(context).userStatus);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The default 2 passed to getIntExtra shows that the extra was actually sent with value 1.
        assertEquals(1, next.getIntExtra("type_signin", 2));
    }

    @Test
    public void aFailedBackupAsksBeforeSigningOut() throws Exception {
        UserData userData = signedInWithProgress("g-500");
        // The token "expired" is what makes the backup fail in this test.
        userData.accessToken = "expired";
        v_2.saveUserData(context, userData);
        AccountActivity activity = open();

        activity.findViewById(R.id.sign_out_button).performClick();
        // Waits for the dialog rather than for finishing, because on this path the screen stays
        // open.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(activity.getString(R.string.logout_message), text(activity.editDialog, R.id.edit_dialog_message));
        // Only the negative button is visible, labelled ok. Pressing it still logs out and opens
        // sign-in with type_signin 1.
        assertEquals(View.GONE, activity.editDialog.positiveButton.getVisibility());
        assertEquals(activity.getString(R.string.ok), activity.editDialog.negativeButton.getText().toString());
        assertFalse(activity.isFinishing());
        activity.editDialog.negativeButton.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(UserData.isLogin(context));
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type_signin", 2));
    }

    private static String text(android.app.Dialog dialog, int id) {
        // Same lookup as the activity overload, for views inside editDialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
