/*
 * Runs a listening spelling drill in which each practice word is split into shuffled tiles that
 * the learner moves from rightContainer into leftContainer, and the placed tiles are checked
 * against the word. onCreate reads the entries from the intent, drops those without a meaning
 * note, and sets up views and listeners only when at least two remain. reloadPractice fills
 * practiceWords and schedules a round. showQuestion lays out the tiles for currentIndex, queueTile
 * and animateNextTile move tiles one at a time behind the busy flag, and checkAnswer colours
 * feedbackView, records difficult words and schedules the next round. Past the last word,
 * refreshView shows the result list. pendingTiles and finishedTiles are assigned only in
 * onCreate's success branch, so the tile methods need that branch to have run first.
 */
package com.elvetra.libs.practice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.download.WordPracticeAdapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.facebook.login.v_2
import com.elvetra.libs.R
import com.elvetra.libs.entry.EntryCateLib
import com.elvetra.libs.entry.EntryProLesson
import com.elvetra.libs.entry.WordEntryPractice

import ads.AppUtils
import ads.OptionClickListener
import ads.SpeechHelper
import ads.VisibilityAnimationListener

import app.data.ChatLibDatabase

import app.practice.ui.AnimEndMessageListener
import app.practice.ui.DialogRetryListener
import app.practice.ui.ListeningClickListener
import app.practice.ui.ListeningSaveTask
import app.practice.ui.ListeningTask
import app.practice.ui.ListeningHandlerCallback
import app.practice.ui.PracticeHost
import app.practice.ui.TileHandlerCallback
import app.practice.ui.WordTile

import app.edit.ItemClickListener

import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget

import java.io.File
import java.util.ArrayList

open class ListeningPracticeActivity : AppCompatActivity(), PracticeHost, RequestListener<Drawable> {
    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun playCurrentWord(activity: ListeningPracticeActivity) {
            // 0..size-1 is empty when practiceWords is empty, so the -1 "no word" index and an
            // empty list both skip playback; speech is used only when playSoundOnly returns false.
            if (!activity.isFinishing && activity.currentIndex in 0..activity.practiceWords.size - 1) {
                val word = activity.practiceWords[activity.currentIndex]
                if (!word.playSoundOnly(activity)) {
                    activity.speaker!!.speak(word.soundWord)
                }
            }
        }

        fun fadeIn(view: View?) {
            if (view == null) return
            val anim = AlphaAnimation(0.0f, 1.0f).apply {
                fillBefore = false
                // fillAfter keeps the view at full alpha once the 500 ms fade ends, and
                // fillBefore=false means nothing is applied before the animation starts.
                fillAfter = true
                duration = 500
            }
            anim.setAnimationListener(VisibilityAnimationListener(view, 3))
            view.startAnimation(anim)
        }

        fun fadeOut(view: View) {
            val anim = AlphaAnimation(1.0f, 0.0f).apply {
                // fillAfter is false here, so when the fade ends the view is no longer held at
                // alpha 0.
                fillBefore = true
                fillAfter = false
                duration = 500
            }
            anim.setAnimationListener(VisibilityAnimationListener(view, 4))
            view.startAnimation(anim)
        }
    }
    var backgroundImage: ImageView? = null
    lateinit var feedbackView: View
    var labelText: TextView? = null
    var subtitleText: TextView? = null
    var imageView: ImageView? = null
    var difficultWordList: ListView? = null
    @JvmField
    var adapter: WordPracticeAdapter? = null
    var speaker: SpeechHelper? = null
    var allowCrop: Boolean = false
    @JvmField
    var leftContainer: DragableContainer? = null
    var rightContainer: DragableContainer? = null
    var dragLayer: RelativeLayout? = null
    var clickSound: MediaPlayer? = null
    var successSound: MediaPlayer? = null
    @JvmField
    var dragSound: MediaPlayer? = null
    var nextButton: Button? = null
    var reviewButton: Button? = null
    var wordText: TextView? = null
    var wrongCountText: TextView? = null
    @JvmField
    var database: ChatLibDatabase? = null
    lateinit var pendingTiles: MutableList<WordTile>
    lateinit var finishedTiles: MutableList<WordTile>
    @JvmField
    var allEntries: ArrayList<WordEntryPractice>? = null
    @JvmField
    var lesson: EntryProLesson? = null
    @JvmField
    var category: EntryCateLib? = null
    /**
     * -1 means no word is in play: getCurrentPractice returns null, playCurrentWord does nothing
     * and onBackPressed takes the save path instead of the confirm dialog.
     */
    var currentIndex = -1
    @JvmField
    var lastAnswerCorrect: Boolean = false
    /**
     * Set by scheduleNextRound, and onResume checks it to post the next round again.
     */
    var retryPending: Boolean = false
    /**
     * Only one tile animates at a time: animateNextTile returns while this is true, and
     * showQuestion clears it for each new word.
     */
    var busy: Boolean = false
    val difficultWords = arrayListOf<WordEntryPractice>()
    val practiceWords = mutableListOf<WordEntryPractice>()
    var isKid = false
    var isPurchased: Boolean = false
    var showImage: Boolean = true
    /**
     * Counts wrong prefixes since the last correct full answer; it lengthens the delays after the
     * next correct answer and is reset to 0 there.
     */
    var wrongStreak = 0
    /**
     * Passed to preLoadSound in showQuestion so sound loading can report back through
     * ListeningHandlerCallback with code 0.
     */
    val callbackHandler = Handler(ListeningHandlerCallback(this, 0))
    @JvmField
    var soundEnabled: Boolean = true

    /**
     * Compares the text joined from the placed tiles with the word without "_": equal length means
     * a full answer is judged; a shorter one gets only a prefix check. For "ice_cream" the target
     * is "icecream" (length 8), so after "ice" (length 3) only the prefix is checked.
     */
    fun checkAnswer() {
        val currentWord: WordEntryPractice = getCurrentPractice() ?: return
        val correctAnswer: String = currentWord.word.replace("_", "")
        wordText!!.text = leftContainer!!.joinItemTexts(correctAnswer)

        val typedLength = leftContainer!!.joinItemTexts(correctAnswer).length
        val correctLength = correctAnswer.length
        // All tiles placed: judge the whole answer
        if (typedLength == correctLength) {
            lastAnswerCorrect = true
            val typedText = leftContainer!!.joinItemTexts(correctAnswer)
            if (typedText == correctAnswer) {
                feedbackView.setBackgroundResource(R.drawable.bk_correct)
                // Delays grow with wrongStreak but are capped: with wrongStreak 2 the feedback
                // task waits 400 ms, the sound task 133 ms and the next round min(1200+400, 2400)
                // = 1600 ms. From wrongStreak 3 on, correctDelay stays at 500, and from 6 on the
                // next round waits the full 2400 ms.
                val correctDelay = 200 + (wrongStreak * 100).coerceAtMost(300)
                if (soundEnabled) {
                    Handler().postDelayed(ListeningTask(this, 3), (correctDelay / 3).toLong())
                }
                currentWord.num_correct++
                Handler().postDelayed(ListeningTask(this, 0), correctDelay.toLong())
                scheduleNextRound((1200 + wrongStreak * 200).coerceAtMost(2400))
                // Reset after its value has been used for both delays above; resetting earlier
                // would drop the extra wait.
                wrongStreak = 0
            } else {
                // A word answered wrongly several times is listed in difficultWords only once.
                if (!difficultWords.contains(currentWord)) {
                    difficultWords.add(currentWord)
                }
                if (soundEnabled) {
                    Handler().postDelayed(ListeningTask(this, 2), 250)
                }
                feedbackView.setBackgroundResource(R.drawable.bk_wrong)
                lastAnswerCorrect = false
                // Auto-adding to favorites is on unless the preference is set to false.
                if (getSharedPreferences("MY_REF", MODE_PRIVATE).getBoolean("AutoAddDifficultWord", true)) {
                    currentWord.addItselfToFavorite(this)
                }
            }
        } else {
            // Partial answer: only check that it is a correct prefix so far
            if (!correctAnswer.startsWith(leftContainer!!.joinItemTexts(currentWord.word))) {
                // A wrong prefix counts toward wrongStreak and returns, so the green background
                // below is only set for a correct prefix.
                ++wrongStreak
                if (soundEnabled) {
                    Handler().postDelayed(ListeningTask(this, 2), 250)
                }
                feedbackView.setBackgroundResource(R.drawable.bk_wrong)
                return
            }
            feedbackView.setBackgroundResource(R.drawable.bk_correct)
        }
    }

    /**
     * Takes the first pending tile. If its state is 2 it is set to 1 and added to leftContainer;
     * otherwise it is marked 2, recorded in finishedTiles, animated back to its start position and
     * removed from leftContainer, which then lays out its remaining items again.
     * TileHandlerCallback codes 0 to 3 receive the completion messages.
     */
    fun animateNextTile() {
        if (busy || pendingTiles.size == 0) return
        busy = true
        // The tile is read but not removed here; pendingTiles still holds it when this method
        // returns.
        val nextTile = pendingTiles[0]
        if (nextTile.state == 2) {
            nextTile.state = 1
            leftContainer!!.addItem(nextTile, Handler(TileHandlerCallback(this, nextTile, 0)), Handler(TileHandlerCallback(this, nextTile, 1)))
            return
        }
        nextTile.state = 2
        finishedTiles.add(nextTile)
        val completeHandler = Handler(TileHandlerCallback(this, nextTile, 2))
        val coords = IntArray(2)
        // Window coordinates and startX/startY are turned into translations by subtracting the
        // tile's offset. For example, x 300, offsetX 20 and startX 100 animate translationX from
        // 280 to 80.
        nextTile.getLocationInWindow(coords)
        nextTile.state = 2

        // Move the tile from its current window position back to its start position
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(nextTile, "translationX", (coords[0] - nextTile.offsetX).toFloat(), (nextTile.startX - nextTile.offsetX).toFloat()),
                ObjectAnimator.ofFloat(nextTile, "translationY", (coords[1] - nextTile.offsetY).toFloat(), (nextTile.startY - nextTile.offsetY).toFloat())
            )
            // The linked tile is removed from its row before the 100 ms animation starts, and
            // AnimEndMessageListener sends message 1 to completeHandler when it ends.
            nextTile.parentRow.removeView(nextTile.linkedTile)
            addListener(AnimEndMessageListener(completeHandler, 1))
            setDuration(100L).start()
        }
        leftContainer!!.apply {
            this@apply.handler = Handler(TileHandlerCallback(this@ListeningPracticeActivity, nextTile, 3))
            // items keeps the placed tiles for layoutItemsFrom, because reset() gives itemViews a
            // new list.
            items = itemViews
            items.remove(nextTile)
            busy = true
            reset()
            layoutItemsFrom(0)
        }
    }

    /**
     * The database is closed before super.finish(), so every finish path, including the result
     * screens, releases it.
     */
    override fun finish() {
        database?.closeDatabase()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unsez_listening_activity)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Pad the top by the status bar height
        val padView = findViewById<View>(R.id.padView)
        val padParams = padView.layoutParams
        // Reads the platform status bar height so padView fills the area under the translucent
        // status bar set above; if the id is missing, 43 pixels is used instead.
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightId > 0) {
            padParams.height = resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            padParams.height = 43
        }
        padView.visibility = View.VISIBLE
        backgroundImage = findViewById(R.id.backgroundImage)

        volumeControlStream = android.media.AudioManager.STREAM_MUSIC
        database = ChatLibDatabase(this, 1)
        difficultWordList = findViewById(R.id.difficultWordList)
        difficultWordList!!.visibility = View.GONE
        difficultWordList!!.onItemClickListener = ItemClickListener(this, 4)
        speaker = SpeechHelper(this)
        // isPurchased is true if the intent says so or v_2.N(this) returns true; without it,
        // tapping the image goes to ListeningClickListener code 1 and showQuestion loads the
        // "upgrade" drawable instead of the word picture.
        isPurchased = intent.getBooleanExtra("is_purchase", false) || v_2.N(this)
        showImage = intent.getBooleanExtra("display_image", true)
        allowCrop = intent.getBooleanExtra("allow_crop", true)
        feedbackView = findViewById(R.id.feedbackView)
        subtitleText = findViewById(R.id.subtitleText)
        imageView = findViewById(R.id.imageView)
        if (showImage) {
            if (!isPurchased) {
                imageView!!.setOnClickListener(ListeningClickListener(this, 1))
            }
        } else {
            subtitleText!!.typeface = Typeface.DEFAULT_BOLD
            imageView!!.visibility = View.GONE
            findViewById<View>(R.id.homeButton).visibility = View.GONE
        }
        val background = intent.getStringExtra("background")
        if (background != null && background != "") {
            // Asset paths are already URIs and are parsed as they are; any other value is treated
            // as a file path.
            val bgUri: Uri = if (background.startsWith("file:///android_asset")) {
                Uri.parse(background)
            } else {
                Uri.fromFile(File(background))
            }
            v_2.loadBackground(this, bgUri.toString(), backgroundImage)
        } else {
            v_2.loadBackground(this, AppUtils.getDrawableId(this, "listening"), backgroundImage)
        }
        intent.getIntExtra("color", resources.getColor(R.color.blue_title_color))
        isKid = intent.getBooleanExtra("is_kid", false)
        lesson = intent.getSerializableExtra("entry") as EntryProLesson?
        category = intent.getSerializableExtra("cate") as EntryCateLib?
        if (intent.extras != null) {
            allEntries = intent.extras!!.getSerializable("entries") as ArrayList<WordEntryPractice>?
        }
        // Drop entries without a meaning note
        if (allEntries != null) {
            var i = 0
            // After removeAt, i-- followed by i++ leaves i on the element that moved into the
            // removed slot, so back-to-back entries with blank notes are both dropped.
            while (i < allEntries!!.size) {
                val entry = allEntries!![i]
                if (entry.meanNote.trim() == "") {
                    allEntries!!.removeAt(i)
                    i--
                }
                i++
            }
        }
        // Fewer than two remaining entries, or none at all, skips all setup and falls through to
        // the message below, whose handler uses ListeningHandlerCallback code 1.
        if (allEntries != null && allEntries!!.size >= 2) {
            findViewById<View>(R.id.demoView).setOnClickListener(ListeningClickListener(this, 2))
            var titleText = intent.getStringExtra("title")
            if (titleText == null) {
                titleText = if (lesson != null) lesson!!.mean else getString(R.string.practice_title)
            }
            findViewById<TextView>(R.id.progressText).text = titleText
            findViewById<View>(R.id.infoView).visibility = View.VISIBLE
            findViewById<View>(R.id.practiceView).visibility = View.GONE
            labelText = findViewById(R.id.phrasesLabel)
            nextButton = findViewById(R.id.nextButton)
            nextButton!!.setText(R.string.start)
            nextButton!!.setOnClickListener(ListeningClickListener(this, 3))
            reviewButton = findViewById(R.id.settingsButton)
            reviewButton!!.visibility = View.GONE
            reviewButton!!.setOnClickListener(ListeningClickListener(this, 4))
            val voiceSettingsButton = findViewById<View>(R.id.audioButton)
            voiceSettingsButton.setOnClickListener(OptionClickListener(this, 3))
            wordText = findViewById(R.id.phraseText)
            wrongCountText = findViewById(R.id.wrongCountText)
            rightContainer = findViewById(R.id.subjectContainer)
            leftContainer = findViewById(R.id.optionContainer)
            dragLayer = findViewById(R.id.dragLayer)
            rightContainer!!.rootLayout = dragLayer
            leftContainer!!.rootLayout = dragLayer
            rightContainer!!.listener = this
            leftContainer!!.listener = this
            findViewById<View>(R.id.checkButton).setOnClickListener(ListeningClickListener(this, 5))
            if (packageName.contains("bibo")) {
                findViewById<View>(R.id.homeButton).visibility = View.GONE
            }
            findViewById<View>(R.id.homeButton).setOnClickListener(ListeningClickListener(this, 6))
            findViewById<View>(R.id.arrowButton).setOnClickListener(ListeningClickListener(this, 7))
            feedbackView.setOnClickListener(ListeningClickListener(this, 0))
            // These lists are created only here; the tile methods need this branch to have run.
            pendingTiles = mutableListOf()
            finishedTiles = mutableListOf()
            findViewById<View>(R.id.questionView).visibility = View.GONE
            AppUtils.fadeIn(findViewById(R.id.questionView), 1f, 500)
            // Each player is created in its own try, so if one sound fails the others still load.
            // Code that starts a sound catches the failure when a player is null.
            try {
                dragSound = MediaPlayer.create(this, R.raw.on_choose_pro)
                dragSound!!.setVolume(0.5f, 0.5f)
            } catch (e: Exception) {
            }
            try {
                clickSound = MediaPlayer.create(this, R.raw.click_normal)
                clickSound!!.setVolume(0.5f, 0.5f)
            } catch (e: Exception) {
            }
            try {
                successSound = MediaPlayer.create(this, R.raw.click_boxywood)
                successSound!!.setVolume(0.5f, 0.5f)
            } catch (e: Exception) {
            }
            // The early return keeps the "words needed" message below from showing once setup has
            // succeeded.
            return
        }
        app.util.AppHelper.showTextAndNotify(getString(R.string.num_word_syllable_needed, 2), this, Handler(ListeningHandlerCallback(this, 1)))
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onBackPressed() {
        // During a round a confirm dialog is shown, with DialogRetryListener on the agree button.
        // On the result screen (index -1) a non-cancelable progress dialog shows while
        // ListeningSaveTask code 0 runs on a new thread.
        if (currentIndex >= 0) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.ask_confirm_reexam)
                .setPositiveButton(R.string.agree, DialogRetryListener(this))
                .setNegativeButton(R.string.discard, null)
            if (!isFinishing) {
                try {
                    // show() is wrapped so that an exception from it does not reach
                    // onBackPressed's caller.
                    builder.show()
                } catch (e: Exception) {
                }
            }
        } else {
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage(getString(R.string.average_store_mark))
            progressDialog.show()
            progressDialog.setCancelable(false)
            Thread(ListeningSaveTask(this, progressDialog, 0)).start()
        }
    }

    /**
     * Switches to the result screen: the button becomes "next word", and the review button, list
     * and wrong count show only if difficultWords is non-empty. The tile views are cleared, and
     * currentIndex goes back to -1.
     */
    fun refreshView() {
        nextButton!!.setText(R.string.next_word)
        if (difficultWords.size == 0) {
            reviewButton!!.visibility = View.GONE
            difficultWordList!!.visibility = View.GONE
            wrongCountText!!.setText(R.string.all_correct)
        } else {
            reviewButton!!.visibility = View.VISIBLE
            difficultWordList!!.visibility = View.VISIBLE
            wrongCountText!!.text = getString(R.string.wrong_count, difficultWords.size)
            if (adapter == null) {
                adapter = WordPracticeAdapter(this, difficultWords)
                difficultWordList!!.adapter = adapter
            } else {
                // The existing adapter is refilled in place and notified, so the ListView keeps
                // the same adapter.
                adapter!!.items.clear()
                adapter!!.items.addAll(difficultWords)
                adapter!!.notifyDataSetChanged()
            }
        }
        leftContainer!!.removeAllViews()
        rightContainer!!.removeAllViews()
        dragLayer!!.removeAllViews()
        fadeIn(findViewById(R.id.infoView))
        fadeOut(findViewById(R.id.practiceView))
        fadeOut(dragLayer!!)
        currentIndex = -1
    }

    /**
     * Moves step words on (0 builds the current word again) and sets up its tiles; past the last
     * word the results are shown.
     */
    fun showQuestion(step: Int) {
        if (isFinishing) return
        // A step of 1 moves to the next word; the first call after reloadPractice moves from -1 to
        // 0, and going past the end shows the results.
        currentIndex += step
        if (currentIndex >= practiceWords.size) {
            refreshView()
            return
        }
        val word = getCurrentPractice() ?: return
        // Per-word state is reset before new tiles are added; a stale lastAnswerCorrect=true would
        // make queueTile ignore every tile.
        lastAnswerCorrect = false
        busy = false
        pendingTiles.clear()
        finishedTiles.clear()
        leftContainer!!.reset()
        rightContainer!!.reset()
        dragLayer!!.removeAllViews()
        dragLayer!!.visibility = View.VISIBLE
        findViewById<View>(R.id.practiceView).visibility = View.VISIBLE
        feedbackView.setBackgroundResource(0)
        wordText!!.text = ""
        subtitleText!!.text = word.meanNote
        if (showImage) {
            if (isPurchased) v_2.loadImage(allowCrop, this, word.getImgPath_IncOnline(isPurchased, this, 300, isKid), imageView, this)
            else v_2.loadImage(this, AppUtils.getDrawableId(this, "upgrade"), imageView, this)
        }
        // The tiles are the parts between "_" and spaces, shuffled; checkAnswer joins them back
        // with a space only when the answer has one.
        val pieces = word.word.split("_", " ").filter { it != "" }
        val order = pieces.indices.toMutableList()
        order.shuffle()
        rightContainer!!.addItemFromList(0, order, pieces)
        word.preLoadSound(this, callbackHandler)
    }

    /**
     * Returns null for -1 and for any index past the end, which checkAnswer and showQuestion use
     * to stop early.
     */
    fun getCurrentPractice(): WordEntryPractice? {
        return if (currentIndex in 0..practiceWords.size - 1) {
            practiceWords.get(currentIndex)
        } else null
    }


    override fun onDestroy() {
        speaker?.shutdown()
        // Each player is released in its own try, so a failure on one does not stop the others or
        // super.onDestroy().
        try {
            if (clickSound != null) {
                clickSound!!.release()
                clickSound = null
            }
        } catch (e: Exception) {
        }
        try {
            if (successSound != null) {
                successSound!!.release()
                successSound = null
            }
        } catch (e: Exception) {
        }
        try {
            if (dragSound != null) {
                dragSound!!.release()
                dragSound = null
            }
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Sets retryPending and posts ListeningTask code 1 after the given delay in milliseconds.
     */
    fun scheduleNextRound(delay: Int) {
        retryPending = true
        Handler().postDelayed(ListeningTask(this, 1), delay.toLong())
    }

    fun queueTile(tile: WordTile?) {
        if (tile == null) return
        // Once the word is solved correctly, further tile moves are ignored until showQuestion
        // resets the flag.
        if (lastAnswerCorrect) return
        if (soundEnabled) {
            try {
                dragSound!!.start()
            } catch (e: Exception) {
            }
        }
        // A tile already pending or finished is not queued again, but animateNextTile still runs
        // so any queued tile keeps moving.
        if (!pendingTiles.contains(tile)) {
            if (!finishedTiles.contains(tile)) {
                pendingTiles.add(tile)
            }
        }
        animateNextTile()
    }

    /**
     * practiceWords is rebuilt from either difficultWords or all entries. difficultWords is
     * cleared only after being copied, so a review round does not start empty, and currentIndex -1
     * makes the first step land on index 0.
     */
    fun reloadPractice(useDifficultWords: Boolean) {
        practiceWords.clear()
        if (useDifficultWords) {
            practiceWords.addAll(difficultWords)
        } else {
            practiceWords.addAll(allEntries!!)
        }
        fadeOut(findViewById(R.id.infoView))
        currentIndex = -1
        difficultWords.clear()
        scheduleNextRound(0)
    }

    override fun onResume() {
        super.onResume()
        // If a round was scheduled before the pause, it is posted again at once.
        if (retryPending) {
            scheduleNextRound(0)
        }
    }

    /**
     * Returning false lets Glide set the loaded drawable on the target as usual.
     */
    override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // For an Int model (a drawable id), true tells Glide the failure is handled, so the
        // target's own failure handling is skipped.
        if (model is Int) {
            return true
        } else {
            if (target is ViewTarget<*, *>) {
                // Only a failure on the word image posts ListeningTask code 4; false still lets
                // Glide pass the failure to the target.
                if ((target.view as ImageView).id == imageView!!.id) {
                    Handler().post(ListeningTask(this, 4))
                }
            }
            return false
        }
    }
}
