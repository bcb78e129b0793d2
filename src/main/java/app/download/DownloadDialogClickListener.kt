/*
 * Reacts to a dialog button according to the action chosen at construction. Action 0 deletes an
 * entry's file, actions 1 and 2 open a store page for packageName once a network is available, and
 * any other action starts ActivityDownloadLibs with the entry's URL and file path. onClick reads
 * only the fields its action needs, so the constructor and the action must agree.
 */
package app.download

import ads.AppUtils
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.elvetra.libs.R
import com.elvetra.libs.common.ActivityDownloadLibs
import com.elvetra.libs.entry.VideoEntry
import app.util.AppHelper

/**
 * Each constructor fills a different pair of fields. Actions 1 and 2 need activity and
 * packageName; 0 and other values need entry (and owner). A mismatched pair throws at the !!
 * dereference.
 */
class DownloadDialogClickListener : DialogInterface.OnClickListener {
    private var action: Int = 0
    private var activity: Activity? = null
    private var owner: Any? = null

    private var packageName: String? = null
    private var entry: VideoEntry? = null

    constructor(activity: Activity, packageName: String, action: Int) {
        this.activity = activity
        this.packageName = packageName
        this.action = action
    }

    constructor(owner: Any, entry: VideoEntry?, action: Int) {
        this.owner = owner
        this.entry = entry
        this.action = action
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                // delete file
                entry!!.deleteFile()
                dialog.dismiss()
            }
            // Action 1 never dismisses the dialog, so it stays open both after the no-network
            // message and after the store page opens.
            1 -> if (!AppUtils.isNetworkAvailable(activity!!)) {
                AppHelper.showMessage(R.string.no_network, activity!!)
                return
            } else {
                AppUtils.openPlayStore(activity!!, packageName)
            }
            2 -> {
                // Action 2 dismisses first, so the dialog is gone even when the no-network message
                // is shown.
                dialog.dismiss()
                val networkOn = AppUtils.isNetworkAvailable(activity!!)
                if (!networkOn) {
                    AppHelper.showMessage(R.string.no_network, activity!!)
                    return
                }
                AppUtils.openPlayStore(activity!!, packageName)
            }
            else -> {
                dialog.dismiss()
                // owner must be a Context, otherwise this cast throws ClassCastException.
                val context = owner as Context
                val intentMain = Intent(context, ActivityDownloadLibs::class.java)
                // Both url and url2 receive url_low, and des carries the local file_path.
                intentMain.putExtra("url", entry!!.url_low)
                intentMain.putExtra("url2", entry!!.url_low)
                intentMain.putExtra("des", entry!!.file_path)
                context.startActivity(intentMain)
            }
        }
    }
}
