/*
 * Exercises SignInActivity, started with type_signin 1 as sign-out starts it, through its Google
 * and Facebook buttons. Each test picks the provider outcome by setting static fields on
 * GoogleSignIn and LoginManager, and resetStandIns puts them back after every test. tap returns
 * the action of the request the button launched and feeds RESULT_OK back, after which the activity
 * calls the StubServer. accountScreen then polls until the activity finishes and builds the
 * AccountActivity it started, so both the stored user and the displayed one can be checked.
 * waitFor is public and static because AccountActivityTest imports it.
 */
package com.elvetra.libs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.elvetra.libs.R;
import com.elvetra.libs.entry_account.UserData;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** Sign-in from the intent the sign-out sends, with the sign-in stand-ins' outcome set and the stub server's account API. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class SignInActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void resetStandIns() {
        // These outcomes are static, so without this reset one test's account or error would carry
        // into the next. The cancellation test relies on the status restored here producing no
        // dialog.
        GoogleSignIn.statusCode = 12501;
        GoogleSignIn.account = null;
        LoginManager.userId = null;
        LoginManager.errorMessage = null;
    }

    /** Idles the main looper until done holds (the server calls run on their own threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Stops after 20 seconds without failing, so callers assert the condition themselves when
        // it matters, as accountScreen does. The 10 ms sleep lets server threads progress between
        // idles.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private SignInActivity start() {
        // type_signin 1 matches the extra AccountActivityTest sees when sign-out returns to this
        // screen.
        Intent intent = new Intent(context, SignInActivity.class).putExtra("type_signin", 1);
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    /** Taps the button and returns the sign-in screen's result to the activity; gives the action it was started with. */
    private String tap(SignInActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The click starts the provider's screen for result. The intent sent back carries no data,
        // so in these tests the outcome comes from the static fields each test set.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        return request.getAction();
    }

    /** Waits for the server's answer; the account screen the sign-in opened, with the user it shows. */
    private AccountActivity accountScreen(SignInActivity activity) throws InterruptedException {
        waitFor(activity::isFinishing);
        // Re-asserted after the poll because waitFor returns silently on timeout.
        assertTrue(activity.isFinishing());
        assertTrue(UserData.isLogin(context));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent itself, so the account screen is opened exactly as sign-in
        // opens it.
        return Robolectric.buildActivity(AccountActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void googleSignInMakesTheServerUserAndOpensTheAccountScreen() throws Exception {
        // Status 0 together with an account is the success path. The account's id, email, name and
        // avatar URI flow into the stored user.
        GoogleSignIn.statusCode = 0;
        GoogleSignIn.account = new GoogleSignInAccount("g-100", "one@example.com", "Pupil One", Uri.parse("https://files.example/one.png"));
        SignInActivity activity = start();

        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, tap(activity, R.id.sign_in_google_button));
        AccountActivity account = accountScreen(activity);

        UserData user = UserData.getUserData(context);
        assertEquals(UserData.USER_STATUS_LOGIN, user.userStatus);
        assertEquals(UserData.PROVIDER_TYPE_GOOGLE_PLUS, user.providerType);
        // The id and token are issued by the server, so only their presence is checked.
        assertFalse(user.userId.isEmpty());
        assertFalse(user.accessToken.isEmpty());
        assertEquals("https://files.example/one.png", user.avatarLink);
        assertEquals("Pupil One", text(account, R.id.full_name_text));
        assertEquals("one@example.com", text(account, R.id.email_text));
        // The Google account carries no gender, so the account screen shows Other.
        assertEquals("Other", text(account, R.id.gender_text));
    }

    @Test
    public void facebookSignInMakesTheServerUserAndOpensTheAccountScreen() throws Exception {
        LoginManager.userId = "fb-200";
        LoginManager.userName = "Pupil Two";
        LoginManager.userEmail = "two@example.com";
        SignInActivity activity = start();

        assertEquals(LoginManager.ACTION_LOGIN, tap(activity, R.id.sign_in_fb_button));
        AccountActivity account = accountScreen(activity);

        UserData user = UserData.getUserData(context);
        assertEquals(UserData.PROVIDER_TYPE_FACEBOOK, user.providerType);
        assertEquals("fb-200", user.providerId);
        assertFalse(user.accessToken.isEmpty());
        // The expected link is computed with the same UserData.getFacebookAvatar call rather than
        // written out, so it tracks however the link is built from the provider id.
        assertEquals(UserData.getFacebookAvatar("fb-200"), user.avatarLink);
        assertEquals("Pupil Two", text(account, R.id.full_name_text));
        assertEquals("two@example.com", text(account, R.id.email_text));

        account.findViewById(R.id.sign_out_button).performClick();
        // The Facebook access token is already null before any waiting, while the backup and
        // logout finish later on other threads.
        assertNull(AccessToken.getCurrentAccessToken());
        waitFor(account::isFinishing);
        assertEquals(SignInActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserData.isLogin(context));
    }

    @Test
    public void aCancelledSignInIsSilentAndAFailureShowsItsText() throws Exception {
        // With the status left at its reset value and no Facebook user or error set, both taps
        // stay silent. No dialog appears, the screen stays open, and no user is stored.
        SignInActivity activity = start();
        tap(activity, R.id.sign_in_google_button);
        tap(activity, R.id.sign_in_fb_button);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
        assertNull(UserData.getUserData(context));

        // Status 7 with no account shows internal_error.
        GoogleSignIn.statusCode = 7;
        tap(activity, R.id.sign_in_google_button);
        assertEquals(activity.getString(R.string.internal_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The error text itself is not shown; any Facebook error produces
        // social_facebook_login_failure.
        LoginManager.errorMessage = "denied";
        tap(activity, R.id.sign_in_fb_button);
        assertEquals(activity.getString(R.string.social_facebook_login_failure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // an account the server refuses (no provider id)
        GoogleSignIn.statusCode = 0;
        GoogleSignIn.account = new GoogleSignInAccount("", "three@example.com", "Pupil Three", null);
        tap(activity, R.id.sign_in_google_button);
        // progressDialog turning null marks the server's answer as arrived. The refusal shows
        // internal_error and leaves the user logged out.
        waitFor(() -> activity.progressDialog == null);
        assertEquals(activity.getString(R.string.internal_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        assertFalse(UserData.isLogin(context));
    }
}
