/*
 * Offers Google and Facebook sign-in and turns a successful Google result into a login on the
 * app's own service. Button clicks go to SignInClickListener instances, each told by a constant
 * code which button it serves. onActivityResult parses the Google result for request code 1210 and
 * passes every other result to the Facebook callbackManager. loginWithSocialAccount shows a
 * progress dialog and calls User.loginElveTraSocial, with SignInResultHandler taking the reply.
 * showSignInError dismisses that dialog and shows a message.
 */
package com.elvetra.libs.account

import brilerix.SignInClickListener
import brilerix.SignInResultHandler
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.elvetra.libs.R
import com.elvetra.libs.entry_account.User
import com.elvetra.libs.entry_account.UserData
import java.util.Calendar
import app.util.AppHelper
import ads.AppUtils

/**
 * Used for display sign methods.
 * The Activity select auth method. Auth methods supported are Facebook and Google.
 */
class SignInActivity : AppCompatActivity() {

    lateinit var signInClient: GoogleSignInClient
    /**
     * Built in onCreate and passed along with every login request.
     */
    lateinit var sessionTag: String
    @JvmField
    val callbackManager = CallbackManagerImpl()

    @JvmField
    var progressDialog: ProgressDialog? = null
    /**
     * These fields are filled from the Google account. phone and gender are never changed here, so
     * Google logins always send "" and OTHER.
     */
    @JvmField
    var googleId: String? = ""
    @JvmField
    var phone = ""
    @JvmField
    var email: String? = ""
    @JvmField
    var displayName: String? = ""
    @JvmField
    var gender = UserData.Gender.OTHER
    @JvmField
    var photoUrl: String? = null
    /**
     * Read from the "type_signin" extra, with 2 as the default; only 0 switches the header to the
     * login title.
     */
    @JvmField
    var signInType = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The year is divided by 1000 as an integer, so any year from 2000 to 2999 appends "2" to
        // the session_tag string.
        sessionTag = getString(R.string.session_tag) + Calendar.getInstance()[Calendar.YEAR] / 1000
        signInType = intent.getIntExtra("type_signin", 2)
        // The feature must be requested before setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        actionBar?.hide()
        setContentView(R.layout.activity_sign_in)
        FacebookSdk.r = true
        val mSignInGoogleButton = findViewById<FrameLayout>(R.id.sign_in_google_button)
        val fbSignButton = findViewById<FrameLayout>(R.id.sign_in_fb_button)
        findViewById<View>(R.id.back_button).setOnClickListener(SignInClickListener(this, SIGN_IN_BACK_BUTTON))
        if (signInType == 0) {
            findViewById<TextView>(R.id.headertext).setText(R.string.login_title)
        } else {
            findViewById<TextView>(R.id.headertext).setText(R.string.login_to_display_label)
        }
        mSignInGoogleButton.setOnClickListener(SignInClickListener(this, SIGN_IN_GOOGLE_BUTTON))
        // Requests the email, id and profile, which fill the fields read in onActivityResult.
        signInClient = GoogleSignIn.getClient(
            this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .build()
        )
        fbSignButton.setOnClickListener(SignInClickListener(this, SIGN_IN_FACEBOOK_BUTTON))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1210) {
            // getResult throws ApiException on failure; a null account is treated as an internal
            // error.
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                if (account == null) {
                    showSignInError(0)
                    return
                } else {
                    googleId = account.id
                    displayName = account.displayName
                    // photoUrl keeps its previous value when the account has no photo.
                    account.photoUrl?.let { photoUrl = it.toString() }
                    email = account.email
                }
                val userData = UserData(googleId, displayName, email, phone, gender, UserData.PROVIDER_TYPE_GOOGLE_PLUS, photoUrl, 0)
                loginWithSocialAccount(userData)
                // Signs the Google client out after its data has been copied; the app's own login
                // goes on through the handler.
                signInClient.signOut()
            } catch (ex: ApiException) {
                // Status 12501 is passed over with no message; any other code shows the
                // internal-error text, not the Google-specific one.
                if (ex.statusCode != 12501) {
                    showSignInError(0)
                    return
                }
            }

        } else try {
            // Every other request code goes to Facebook's callback manager, and any exception it
            // throws is dropped.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        } catch (ignored: Exception) {
        }
    }

    fun showSignInError(type: Int) {
        // dismiss can throw once the window is gone, so failures are ignored and the reference is
        // cleared regardless.
        progressDialog?.let {
            try {
                it.dismiss()
            } catch (ignored: Exception) {
            }
            progressDialog = null
        }
        // Types 1 and 2 are Facebook failures and 3 is a Google auth failure; 0 and any other
        // value give the internal-error text.
        val errorMessage: String = when (type) {
            1 -> getString(R.string.social_facebook_auth_failure)
            2 -> getString(R.string.social_facebook_login_failure)
            3 -> getString(R.string.social_google_auth_failure)
            else -> getString(R.string.internal_error)
        }
        AppHelper.showText(this, errorMessage)
    }

    fun loginWithSocialAccount(data: UserData) {
        // Does nothing once the activity is finishing; the network is checked before any dialog
        // appears.
        if (isFinishing) {
            return
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppHelper.showMessage(R.string.no_network_error_msg, this)
            return
        }
        val message = getString(R.string.logining_social)
        if (!isFinishing) {
            val current = progressDialog
            // A dialog that is already showing is reused, and if construction fails the login goes
            // ahead without a dialog.
            if (current == null || !current.isShowing) {
                val dialog: ProgressDialog? = try {
                    ProgressDialog(this)
                } catch (ignored: Exception) {
                    null
                }
                if (dialog != null) {
                    progressDialog = dialog
                    dialog.setMessage(message)
                    dialog.setCancelable(true)
                    dialog.show()
                }
            }
        }

        val user = User(data)
        // Sends "android" and sessionTag with the user data; the SignInResultHandler built with
        // the data and 0 receives the result.
        user.loginElveTraSocial("android", sessionTag, Handler(SignInResultHandler(this, data, 0)))
    }

    companion object {
        const val REQUEST_TYPE_DEFAULT = 0
        private const val SIGN_IN_FACEBOOK_BUTTON = 1
        private const val SIGN_IN_BACK_BUTTON = 0
        private const val SIGN_IN_GOOGLE_BUTTON = 2
    }
}
