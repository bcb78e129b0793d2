/*
 * Shows a dialog-styled download screen that reads its parameters from the launching intent into
 * public fields and starts a DownloadTask with this activity on the thread-pool executor. When no
 * network is available it shows a no-internet message through AppHelper and closes when that
 * handler callback fires. The cancel button and the no-internet callback both close it through
 * finish, which cancels any running task first.
 */
package com.elvetra.libs.common

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

import ads.AppUtils
import ads.DownloadTask

import app.util.AppHelper

open class ActivityDownloadLibs : Activity() {
    @JvmField var progressBar: ProgressBar? = null
    @JvmField var messageView: TextView? = null
    @JvmField var elapsedTime: Long = 0
    @JvmField var downloadedBytes: Long = 0
    var downloadTask: DownloadTask? = null
    @JvmField var description: String? = null
    @JvmField var url: String? = null
    @JvmField var fallbackUrl: String? = null
    @JvmField var unzipAfterDownload = false
    @JvmField var isLargeFile = false
    /**
     * Cancels with mayInterruptIfRunning true, so closing the screen also stops a download that is
     * still in progress.
     */
    override fun finish() {
        if (downloadTask != null) {
            downloadTask!!.cancel(true)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.download_dialog)
        // Extras "url", "url2", "des", "unzip" and "isLarge" are read here; missing strings stay
        // null and missing booleans default to false.
        url = intent.getStringExtra("url")
        fallbackUrl = intent.getStringExtra("url2")
        description = intent.getStringExtra("des")
        unzipAfterDownload = intent.getBooleanExtra("unzip", false)
        isLargeFile = intent.getBooleanExtra("isLarge", false)
        progressBar = findViewById(R.id.progress_bar)
        messageView = findViewById(R.id.message)
        // The window only closes through the cancel button or finish, never by an outside tap.
        setFinishOnTouchOutside(false)
        findViewById<View>(R.id.cancel).setOnClickListener { finish() }
        if (AppUtils.isNetworkAvailable(this)) { //internet is available
            downloadTask = DownloadTask(this)
            downloadTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            AppHelper.showMessageAndNotify(this, Handler {
                finish()
                false
            }, R.string.no_internet)
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
