/*
 * Binds to the install referrer service. On connect it wraps the binder as
 * IGetInstallReferrerService, stores it in mReferrerClient.c, sets mReferrerClient.a to 2 and
 * reports result 0 to the listener. On disconnect it clears c and sets a to 0.
 */
package app.module

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.module.c_2
import callbacks.ReferrerStateCallback
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import kotlin.jvm.internal.n_2

class InstallReferrerConnection(val mReferrerClient: c_2, listener: ReferrerStateCallback) : ServiceConnection {
    val mListener: InstallReferrerStateListener = listener

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        n_2.logVerbose("Install Referrer service connected.")
        val mService = IGetInstallReferrerService.Stub.asInterface(service)
        mReferrerClient.c = mService
        // The cast below cannot fail, since the constructor only accepts a ReferrerStateCallback.
        mReferrerClient.a = 2
        (mListener as ReferrerStateCallback).onSetupFinished(0)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        n_2.logWarn("Install Referrer service disconnected.")
        mReferrerClient.c = null
        mReferrerClient.a = 0
    }
}
