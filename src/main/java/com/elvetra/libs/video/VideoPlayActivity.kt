/*
 * Plays one video entry passed in the launching intent, preferring a local file over the entry's
 * low-quality URL, in a screen with a media controller and a banner ad. onCreate does the setup in
 * order: it registers the noisy-audio receiver, reads the entry, fills the views, then picks a
 * playback source or shows an error dialog. onDestroy unregisters that same receiver, and onResume
 * posts a delayed status check. The companion dialog is a separate entry point that needs only an
 * Activity and an entry, and it stops early with a message when there is no network.
 */
package com.elvetra.libs.video

import android.app.Activity
import android.app.AlertDialog
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

import ads.AdManager
import ads.AppUtils
import ads.DismissClickListener

import app.download.DownloadDialogClickListener
import app.gif.UiMessageHandler
import app.pro.MediaPreparedListener
import app.receiver.NoisyAudioReceiver
import app.video.VideoDeleteClickListener
import app.video.VideoDialogClickListener
import app.video.VideoStatusRunnable

import com.elvetra.libs.R
import com.elvetra.libs.entry.VideoEntry

import app.util.AppHelper

class VideoPlayActivity : Activity() {
    lateinit var backButton: ImageView
    lateinit var videoView: VideoView
    lateinit var placeholderView: View
    lateinit var entry: VideoEntry

    init {
        Handler(UiMessageHandler(this, 15))
    }

    /**
     * Created with the activity instance, so it exists before onCreate registers it, and onDestroy
     * unregisters this same object.
     */
    val noisyReceiver = NoisyAudioReceiver(this, 4)

    companion object {
        /**
         * Shows a confirmation dialog for the given video entry; needs a network connection.
         */
        @JvmStatic
        fun showConfirmDialog(activity: Activity, entry: VideoEntry?) {
            // Without network the confirmation dialog never appears and only a message is shown.
            if (!AppUtils.isNetworkAvailable(activity)) {
                AppHelper.showMessage(R.string.error_no_network, activity)
                return
            }
            val alertDialogBuilder = AlertDialog.Builder(activity)
            alertDialogBuilder.setMessage(R.string.ask_create_folder)
            alertDialogBuilder.setPositiveButton(android.R.string.ok, DownloadDialogClickListener(activity, entry, 3))
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, DismissClickListener(5))
            alertDialogBuilder.show()
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        volumeControlStream = AudioManager.STREAM_MUSIC
        // Registered before the intent is checked, so an activity that finishes at once is still
        // registered. onDestroy wraps the unregister in a try so that a failure there cannot skip
        // super.onDestroy.
        registerReceiver(this.noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))

        // Get data from intent
        val intentEntry = this.intent.getSerializableExtra("entry") as VideoEntry?
        if (intentEntry == null) {
            // With no entry there is nothing to play, so the activity closes before any view is
            // set up. entry stays uninitialised and must not be read after this point.
            this@VideoPlayActivity.finish()
            return
        }
        this.entry = intentEntry

        // View setting
        this.setContentView(2131492919)
        Thread(VideoStatusRunnable(this@VideoPlayActivity, 1)).start()
        var color = this.intent.getIntExtra("PUT_DATA_COLOR_HEADER", -1)
        // -1 marks a missing extra, and the theme's primary color is used instead.
        if (color == -1) {
            color = this.resources.getColor(R.color.colorPrimary)
        }
        val mainLayout = this.findViewById<View>(2131296572)
        mainLayout.setBackgroundColor(color)
        AppUtils.setStatusBarColor(this, color)
        val nameTextView = this.findViewById<TextView>(2131297044)
        nameTextView.text = this.entry.name
        nameTextView.setSingleLine(false)
        this.findViewById<TextView>(2131297078).text = entry.size_file_string
        this.backButton = this.findViewById(2131296606)
        backButton.setOnClickListener(VideoDeleteClickListener(this, 0))
        this.videoView = this.findViewById(2131297088)
        this.placeholderView = this.findViewById<View>(2131296839)
        this.findViewById<View>(2131296594).setOnClickListener(VideoDeleteClickListener(this, 1))

        // check network avaialable or file exist to play
        if (!(this.entry.isFileExist) && !AppUtils.isNetworkAvailable(this)) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setMessage(R.string.error_no_network)
            alertDialogBuilder.setPositiveButton(android.R.string.ok, VideoDialogClickListener(this, 1))
            alertDialogBuilder.show()
            return
        }

        // begin play video
        val urlWeb = this.entry.url_low
        val mediaController = MediaController(this)
        mediaController.setAnchorView(this.videoView)
        mediaController.setMediaPlayer(this.videoView)
        this.videoView.setMediaController(mediaController)
        this.videoView.setOnPreparedListener(MediaPreparedListener(this, 3))
        var playFile = false
        try {
            // A local file wins as the source. Otherwise url_low is used only if URLUtil accepts
            // it as a URL. Any exception while setting the source is swallowed and leaves playFile
            // false, which leads to the error dialog below.
            if (this.entry.isFileExist) {
                videoView.setVideoPath(entry.file_path)
                playFile = true
            } else if (URLUtil.isValidUrl(urlWeb)) {
                videoView.setVideoURI(Uri.parse(urlWeb))
                playFile = true
            }
        } catch (ignored: Exception) {
        }
        // playFile stays false when neither source applied, for example when there is no file and
        // url_low is empty or not a valid URL.
        if (!playFile) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dlg_title_add_fav)
            builder.setMessage(R.string.error_cannot_play_file)
            builder.setPositiveButton(android.R.string.ok, VideoDialogClickListener(this, 0))
            builder.show()
            // The banner is loaded in both outcomes: after the error dialog here, or after start
            // below.
            AdManager.loadBanner(this, this.findViewById<ViewGroup>(2131296660))
            return
        } else {
            this.videoView.start()
            AdManager.loadBanner(this, this.findViewById<ViewGroup>(2131296660))
        }
    }

    override fun onDestroy() {
        try {
            this.unregisterReceiver(this.noisyReceiver)
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    override fun onResume() {
        // Handler() binds to the main looper here, so VideoStatusRunnable runs on the UI thread
        // about 500 ms after each resume, including the first one after onCreate.
        Handler().postDelayed(VideoStatusRunnable(this@VideoPlayActivity, 0), 500)
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
