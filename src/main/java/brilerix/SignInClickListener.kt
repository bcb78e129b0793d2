/*
 * Handles the sign-in screen's buttons. Action 0 closes the screen, action 1 starts Facebook login
 * with email and public_profile read permissions, and any other action launches the activity's
 * signInClient intent. Both sign-in paths check the network first and stop with a no_network
 * message when it is down.
 */
package brilerix

import ads.AppUtils
import android.view.View
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginManagerCallback
import com.elvetra.libs.R
import com.elvetra.libs.account.SignInActivity
import app.util.AppHelper
import login.LoginResultCallback

class SignInClickListener(val activity: SignInActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                val networkOn = AppUtils.isNetworkAvailable(activity)
                if (!networkOn) {
                    AppHelper.showMessage(R.string.no_network, activity)
                    return
                }
                val loginManager = LoginManager.getInstance()
                val callbackManager = activity.callbackManager
                // The result callback is built before the type check, but it is registered only
                // once the CallbackManager is known to be a CallbackManagerImpl.
                val callback = LoginResultCallback(activity, 20)
                // The handler map lives on CallbackManagerImpl. Any other CallbackManager type
                // fails here before login starts.
                if (callbackManager !is CallbackManagerImpl) {
                    throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
                }
                // Register the login result handler for the login request code
                val requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
                callbackManager.callbacks.put(requestCode, LoginManagerCallback(loginManager, callback))
                // Start the sign-in flow
                loginManager.logInWithReadPermissions(activity, listOf("email", "public_profile"))
            }
            else -> {
                val networkOn = AppUtils.isNetworkAvailable(activity)
                if (!networkOn) {
                    AppHelper.showMessage(R.string.no_network, activity)
                    return
                }
                // signInClient must be set by the activity before this tap, and the result comes
                // back to the activity's onActivityResult with request code 1210.
                val signInIntent = activity.signInClient!!.signInIntent
                activity.startActivityForResult(signInIntent, 1210)
            }
        }
    }
}
