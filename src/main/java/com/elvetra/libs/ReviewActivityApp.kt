/*
 * Shows a pager of flash cards taken from the launching intent's "entries" extra, with a page
 * counter and a seek bar that follow the current card. onCreate reads the extras, finds the views,
 * wires the helper listeners and registers a noisy-audio receiver and a local "add_favorite"
 * receiver. It then hands the entries to FlashCardPagerAdapter. The helper classes receive this
 * activity and call back into its public fields and updatePageIndicator. onResume refreshes the
 * review-time label and schedules a reminder on reminderHandler, and onDestroy undoes the
 * registrations and shuts down the adapter's player.
 */
package com.elvetra.libs

import app.download.FlashCardPagerAdapter
import android.app.Activity
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.facebook.login.v_2
import app.util.AppHelper
import app.receiver.NoisyAudioReceiver
import app.edit.FavoriteReceiver
import app.edit.ProgressSeekListener
import app.edit.ReviewClickListener
import app.edit.ReviewMessageCallback
import app.edit.ReviewPageChangeListener
import ads.AppUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ReviewActivityApp : Activity() {

    @JvmField
    var entries: ArrayList<*>? = null
    @JvmField
    var adapter: FlashCardPagerAdapter? = null
    lateinit var viewPager: ViewPager
    lateinit var pageCounterText: TextView
    @JvmField
    var reviewTimeText: TextView? = null
    lateinit var pageSeekBar: SeekBar
    lateinit var swipeHintImage: ImageView
    @JvmField
    var isNoisyReceiverRegistered = false
    @JvmField
    val noisyAudioReceiver = NoisyAudioReceiver(this, 3)
    val favoriteReceiver = FavoriteReceiver()

    @JvmField
    val reminderHandler = Handler(ReviewMessageCallback(this, 1))
    /**
     * Each callback is told which handler it serves by its second argument: 1 for reminders,
     * MESSAGE_FINISH_DOWNLOAD here, and 0 for the one built when no cards are present.
     */
    @JvmField
    val messageHandler = Handler(ReviewMessageCallback(this, MESSAGE_FINISH_DOWNLOAD))

    @JvmField
    var accentColor = Color.WHITE

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_app)
        // Without extras the activity closes at once, before any view or receiver is set up.
        if (intent.extras == null) {
            finish()
            return
        }
        entries = intent.extras!!.getSerializable("entries") as ArrayList<*>?
        if (entries == null || entries!!.size < 1) {
            AppHelper.showTextAndNotify(
                getString(R.string.no_card_and_finish_review_msg, 1),
                this,
                Handler(ReviewMessageCallback(this, 0))
            )
            return
        }
        // While this screen is shown, the hardware volume keys change the media stream.
        volumeControlStream = AudioManager.STREAM_MUSIC
        // Falls back to colorPrimary when the caller passes no "color"; the same value tints the
        // status bar and the header.
        accentColor = intent.getIntExtra("color", resources.getColor(R.color.colorPrimary))
        AppUtils.setStatusBarColor(this, accentColor)
        pageCounterText = findViewById(R.id.page_counter)
        reviewTimeText = findViewById(R.id.reviewTimeText)
        pageSeekBar = findViewById(R.id.seekBar)
        pageSeekBar.visibility = View.INVISIBLE
        pageSeekBar.setOnSeekBarChangeListener(ProgressSeekListener(this))
        findViewById<View>(R.id.headerlay).setBackgroundColor(accentColor)
        val title = intent.getStringExtra("title")
        val headerText = findViewById<TextView>(R.id.review_title)
        if (title != null) {
            headerText.text = "${getString(R.string.review_label)} $title"
        } else {
            headerText.setText(R.string.review_label)
        }
        findViewById<View>(R.id.close_button).setOnClickListener(ReviewClickListener(this, 0))
        viewPager = findViewById(R.id.pager)
        // Keeps one card on each side of the visible one alive.
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(ReviewPageChangeListener(this))
        swipeHintImage = findViewById(R.id.swipe_image)
        swipeHintImage.visibility = View.INVISIBLE
        swipeHintImage.setOnClickListener(ReviewClickListener(this, 1))
        findViewById<View>(R.id.settingbutton).setOnClickListener(ReviewClickListener(this, 2))
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        registerReceiver(noisyAudioReceiver, intentFilter)
        // The cards' favourite button sends "add_favorite"; the receiver stores the new state.
        LocalBroadcastManager.getInstance(this).registerReceiver(favoriteReceiver, IntentFilter("add_favorite"))
        // With a single card there is nothing to seek or swipe to, so both controls leave the
        // layout; otherwise they become visible after being set invisible above.
        if (entries!!.size < 2) {
            pageSeekBar.visibility = View.GONE
            swipeHintImage.visibility = View.GONE
        } else {
            pageSeekBar.visibility = View.VISIBLE
            swipeHintImage.visibility = View.VISIBLE
        }
        // Progress runs from 1 to size to match the 1-based counter, and a full secondaryProgress
        // fills the whole track.
        pageSeekBar.max = entries!!.size
        pageSeekBar.secondaryProgress = pageSeekBar.max

        adapter = FlashCardPagerAdapter(this, entries!!)
        viewPager.setAdapter(adapter)
        // Shows "1 / N" for the first page before any page change is reported.
        updatePageIndicator()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onResume() {
        super.onResume()
        val timeTexts = resources.getStringArray(R.array.entries_list_preference_review_time)
        // Clamped so that a stored index past the end of the label array shows the last label.
        val reviewIndex = Math.min(v_2.getReviewTimeMove(this), timeTexts.size - 1)
        reviewTimeText?.setText(timeTexts[reviewIndex])
        val preferences = getSharedPreferences("MY_REF", MODE_PRIVATE)
        // Defaults to 2 when unset; 0 or less schedules no reminder.
        val value = preferences.getInt("ReviewSettingTimeOff", 2)
        if (value > 0) {
            // For example, an array entry of 5 at the clamped index gives 5 * 60000 = 300000 ms.
            // Removing the pending message first keeps only one reminder queued across repeated
            // resumes.
            val timeOutValue = Math.min(value, resources.getIntArray(R.array.entries_list_preference_off_time).size - 1)
            val timeOut = resources.getIntArray(R.array.entries_list_preference_off_time)[timeOutValue] * 60000L
            reminderHandler.removeMessages(REMINDER_MESSAGE)
            reminderHandler.sendEmptyMessageDelayed(REMINDER_MESSAGE, timeOut)
        }
    }

    public override fun onDestroy() {
        // adapter is null when onCreate returned early, so the player is shut down only when cards
        // were shown.
        adapter?.let {
            it.player.shutdown()
        }
        // Drops a pending reminder so it is not delivered after the activity is gone.
        reminderHandler.removeMessages(REMINDER_MESSAGE)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favoriteReceiver)
        try {
            unregisterReceiver(noisyAudioReceiver)
        } catch (ignored: IllegalArgumentException) {
            // The receiver is not registered when onCreate ended early
        }
        super.onDestroy()
    }

    fun updatePageIndicator() {
        // With 10 entries and current index 3, the counter reads "4 / 10" and the progress is 4.
        // This needs onCreate to have reached the adapter step, because it reads the lateinit
        // views and entries!!.
        pageCounterText.text = "${viewPager.currentItem + 1} / ${entries!!.size}"
        pageSeekBar.progress = viewPager.currentItem + 1
    }

    companion object {
        private const val MESSAGE_FINISH_DOWNLOAD = 2
        private const val REMINDER_MESSAGE = 9
    }
}
