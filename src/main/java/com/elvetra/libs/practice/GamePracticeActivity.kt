/*
 * Runs a four-choice vocabulary quiz over the WordEntryPractice list passed in the launching
 * Intent, in one of three modes held in mode. onCreate first drops the entries that cannot be
 * asked in that mode, wires the views and stops with a notice if fewer than four entries are left.
 * Each round fills questionQueue through buildQueue, which calls showQuestion for the current
 * index. A button tap goes to onClick, which scores it, updates the streaks and posts
 * ActivityUiTask callbacks, and nextQuestion slides the card away until showResults lists the
 * mistakes. currentIndex is the shared cursor: -1 means no question is active, and onBackPressed,
 * playCurrentSound and onClick all check it.
 */
package com.elvetra.libs.practice

import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.download.DialogClickListener
import app.download.WordPracticeAdapter

import app.edit.ItemClickListener

import app.practice.ui.AnimEndListener
import app.practice.ui.ActivityUiTask
import app.practice.ui.PracticeSaveTask
import app.practice.ui.PracticeClickListener
import app.practice.ui.ToolbarClickListener
import app.practice.ui.WordMessageCallback

import ads.AppUtils
import ads.SpeechHelper
import ads.VisibilityAnimationListener

import app.data.ChatLibDatabase

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.facebook.login.v_2
import com.elvetra.libs.R
import com.elvetra.libs.common.ImageButtonAnswer
import com.elvetra.libs.entry.EntryCateLib
import com.elvetra.libs.entry.EntryProLesson
import com.elvetra.libs.entry.WordEntryPractice

import com.bumptech.glide.request.target.Target

import java.io.File
import java.util.Locale
import java.util.Random

/**
 * Acts as the click listener for the four answer buttons and as the Glide RequestListener for
 * every image load it starts. Its lateinit views are bound only when onCreate finds at least four
 * usable entries, so members that touch views must not run on the short-entry path.
 */
class GamePracticeActivity : AppCompatActivity(), View.OnClickListener, RequestListener<Drawable> {

    lateinit var choiceText1: TextView

    lateinit var choiceText2: TextView

    lateinit var choiceText3: TextView

    lateinit var choiceText4: TextView
    /**
     * Filled in onCreate. showQuestion resets all four choice texts to defaultTextColor, and
     * onClick repaints the matching choice with correctTextColor.
     */
    var defaultTextColor: Int = 0
    var correctTextColor: Int = 0
    /**
     * The streaks reset each other in onClick, so at most one of them is non-zero after a tap.
     * Each picks the tier of feedback messages.
     */
    var wrongStreak = 0
    var correctStreak = 0
    /**
     * Counts for the current round only, cleared by buildQueue and shown in statsText by
     * showQuestion.
     */
    var totalWrong = 0
    var totalCorrect = 0


    lateinit var choiceButton1: ImageButtonAnswer

    lateinit var choiceButton2: ImageButtonAnswer

    lateinit var choiceButton3: ImageButtonAnswer

    lateinit var choiceButton4: ImageButtonAnswer


    lateinit var rowOne: View

    lateinit var rowTwo: View

    lateinit var rowThree: View

    lateinit var rowFour: View


    lateinit var answerLabel1: TextView

    lateinit var answerLabel2: TextView

    lateinit var answerLabel3: TextView

    lateinit var answerLabel4: TextView


    lateinit var wordText: TextView
    lateinit var proText: TextView
    lateinit var exampleText: TextView

    lateinit var detailView: View

    /**
     * Both players are created in onCreate and released and set back to null in onDestroy. They
     * stay null if MediaPlayer.create fails, and onClick plays them through safe calls.
     */
    var wrongSound: MediaPlayer? = null
    var correctSound: MediaPlayer? = null

    // 1210: word to meaning, 1211: meaning to word, 3: fill the gap in the example sentence
    @JvmField
    var mode = 1211
    var isKid = false
    @JvmField
    var currentPractice: WordEntryPractice? = null
    /**
     * Zero-based position in questionQueue. -1 means no question is active: it starts that way and
     * showResults sets it back, while buildQueue sets it to 0.
     */
    var currentIndex = -1
    /**
     * True when the Intent's is_purchase extra is set or v_2.N(this) returns true. It decides
     * whether the question image in mode 1211 is the entry's own image.
     */
    var isPurchased = false
    var displayImage = true
    lateinit var backgroundImage: ImageView

    /**
     * The review list and panel show wrongEntries after a round. showResults creates reviewAdapter
     * once and refills it on later rounds.
     */
    lateinit var reviewList: ListView
    lateinit var reviewPanel: View
    @JvmField
    var reviewAdapter: WordPracticeAdapter? = null

    lateinit var ttsPlayer: SpeechHelper
    var allowCrop = false
    @JvmField
    var displayState = 0

    lateinit var proLabel1: TextView
    lateinit var proLabel2: TextView
    lateinit var proLabel3: TextView
    lateinit var proLabel4: TextView

    lateinit var resultPanel: View
    lateinit var questionImage: ImageView
    lateinit var headerText: TextView
    lateinit var soundIcon: ImageView
    lateinit var playIcon: View
    lateinit var feedbackText: TextView
    lateinit var progressText: TextView
    lateinit var statsText: TextView
    lateinit var hintView: View
    lateinit var resultIcon1: ImageView
    lateinit var resultIcon2: ImageView
    lateinit var resultIcon3: ImageView
    lateinit var resultIcon4: ImageView

    @JvmField
    var database: ChatLibDatabase? = null
    @JvmField
    var allEntries: ArrayList<WordEntryPractice>? = null
    /**
     * Each entry answered wrongly in the current round, with no duplicates. buildQueue copies it
     * into the next queue when retrying mistakes and then clears it.
     */
    val wrongEntries = ArrayList<WordEntryPractice>()
    /**
     * The questions of the current round in asking order. The same list also supplies the
     * distractors, so it needs at least four entries that differ by equals.
     */
    val questionQueue = ArrayList<WordEntryPractice>()
    @JvmField
    var lesson: EntryProLesson? = null
    @JvmField
    var category: EntryCateLib? = null
    lateinit var cardView: View
    lateinit var questionPanel: View

    /**
     * Read by setChoicesVisible. When false, the choice texts and answer labels are hidden in
     * image mode.
     */
    @JvmField
    var showOptions = true

    companion object {
        @JvmField
        val noModeValue = 0

        @JvmStatic
        fun nextQuestion(activity: GamePracticeActivity) {

            // The round ends once the last index has been shown. For example, with 10 questions,
            // currentIndex 9 leads to showResults rather than to index 10.
            if (activity.isFinishing) return

            if (activity.currentIndex >= activity.questionQueue.size - 1) {
                activity.showResults()
                return
            }

            // The hint is faded out before the card leaves, so it does not stay over the next
            // question.
            if (activity.hintView.visibility == View.VISIBLE) {
                AppUtils.fadeOut(activity.hintView)
            }

            // The index moves forward before the slide starts. AnimEndListener, built with the
            // activity and 1, gets the end of the animation.
            activity.currentIndex++
            activity.cardView.animate().translationX((-activity.cardView.getWidth()).toFloat()).setListener(AnimEndListener(activity, 1))

            // Clears the correct-answer marks from the last answer so the new card starts blank.
            activity.resultIcon1.setImageResource(android.R.color.transparent)
            activity.resultIcon2.setImageResource(android.R.color.transparent)
            activity.resultIcon3.setImageResource(android.R.color.transparent)
            activity.resultIcon4.setImageResource(android.R.color.transparent)
        }

        @JvmStatic
        fun playCurrentSound(activity: GamePracticeActivity) {
            // Returns without doing anything when no question is active or the index is outside
            // the queue, for example during the results screen where currentIndex is -1.
            if (activity.isFinishing || activity.questionQueue == null || activity.currentIndex < 0 || activity.currentIndex > activity.questionQueue.size - 1)
                return
            val question = activity.questionQueue[activity.currentIndex]
            // The entry's own sound is tried first. Text-to-speech of soundWord is used only when
            // playSoundOnly returns false.
            if (!question.playSoundOnly(activity)) activity.ttsPlayer.speak(question.soundWord)
        }

        @JvmStatic
        fun fadeIn(v: View?) {
            if (v == null) return
            // Fades from fully transparent to fully opaque over 500 ms.
            // VisibilityAnimationListener, built with the view and 1, gets the animation events.
            val fadeIn = AlphaAnimation(0f, 1f)
            fadeIn.startOffset = 0
            // fillAfter keeps the view at full opacity after the animation ends, and fillBefore
            // false skips applying the start value before the animation begins.
            fadeIn.fillBefore = false
            fadeIn.fillAfter = true
            fadeIn.duration = 500
            fadeIn.setAnimationListener(VisibilityAnimationListener(v, 1))
            v.startAnimation(fadeIn)
        }

        @JvmStatic
        fun fadeOut(v: View?) {
            if (v == null) return
            val fadeOut = AlphaAnimation(1f, 0f)
            // Fades from opaque to transparent over 500 ms. fillAfter is false, so the animation's
            // alpha is not kept after it ends, and VisibilityAnimationListener built with 2 gets
            // the events.
            fadeOut.fillBefore = true
            fadeOut.fillAfter = false
            fadeOut.duration = 500
            fadeOut.setAnimationListener(VisibilityAnimationListener(v, 2))
            v.startAnimation(fadeOut)
        }
    }

    /**
     * Overridden with an empty body and no super call, so the framework's default saving of view
     * state is not run for this activity.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * The database is closed before the activity finishes. onDestroy closes it again for teardown
     * that does not go through finish.
     */
    override fun finish() {
        database?.closeDatabase()
        super.finish()
    }

    /**
     * Shows the end-of-round screen. wrongEntries decides whether the mistakes list appears, and
     * the quiz panel is swapped for the results panel.
     */
    fun showResults() {
        AppUtils.fadeOut(hintView)
        val wrongCount = wrongEntries.size
        // With no mistakes, the review panel and list are hidden and the header shows the
        // no-mistakes text in place of a count.
        if (wrongCount == 0) {
            reviewPanel.visibility = View.GONE
            reviewList.visibility = View.GONE
            headerText.setText(R.string.practice_no_mistakes)
        } else {
            reviewPanel.visibility = View.VISIBLE
            reviewList.visibility = View.VISIBLE
            headerText.text = getString(R.string.practice_your_mistakes, wrongCount)
            // The adapter is created on the first results screen only. Later rounds replace its
            // items with the new mistakes and notify it, so the ListView keeps one adapter.
            val adapter = reviewAdapter
            if (adapter == null) {
                reviewAdapter = WordPracticeAdapter(this, wrongEntries)
                reviewList.adapter = reviewAdapter
            } else {
                adapter.items.clear()
                adapter.items.addAll(wrongEntries)
                adapter.notifyDataSetChanged()
            }
        }

        // Resetting to -1 marks that no question is active. This makes onBackPressed take its save
        // path and makes playCurrentSound and onClick ignore input.
        currentIndex = -1
        // The two 500 ms fades run together, crossing from the question panel to the results
        // panel.
        fadeIn(resultPanel)
        fadeOut(questionPanel)
    }

    /**
     * Draws the question at currentIndex. It resets the answer styling, fills the prompt and four
     * shuffled choices for the mode, stores each choice's comparison value on its button and
     * starts preloading the entry's sound.
     */
    fun showQuestion() {
        if (isFinishing) return

        // onClick may have left one choice in correctTextColor and one label on the correct
        // background, so each question starts from the neutral style.
        choiceText1.setTextColor(defaultTextColor)
        choiceText2.setTextColor(defaultTextColor)
        choiceText3.setTextColor(defaultTextColor)
        choiceText4.setTextColor(defaultTextColor)

        answerLabel1.setBackgroundResource(R.drawable.card_answer_bg)
        answerLabel2.setBackgroundResource(R.drawable.card_answer_bg)
        answerLabel3.setBackgroundResource(R.drawable.card_answer_bg)
        answerLabel4.setBackgroundResource(R.drawable.card_answer_bg)

        feedbackText.visibility = View.INVISIBLE
        // currentIndex is zero-based here, so the first question of a 10-question round shows
        // 0/10.
        progressText.text = currentIndex.toString() + "/" + questionQueue.size
        // Shows the round totals, for example 3 correct and 1 wrong, between the localized labels
        // practice_correct and practice_wrong.
        statsText.text = "" + totalCorrect + " " + getString(R.string.practice_correct) + "   |   " + totalWrong + " " + getString(R.string.practice_wrong)

        // Resets visibility first so that the label and row changes below start from the mode's
        // base layout.
        resetAnswerViews()

        run questionSetup@{
            // The labelled run block lets the mode 3 skip and the lifecycle check leave only this
            // setup. The delayed ActivityUiTask and the sound preload after the block still run.
            if (isFinishing || isDestroyed)
                return@questionSetup

            // No question is filled in while currentIndex is -1, so the views keep only the reset
            // done above.
            if (currentIndex >= 0) {
                val question = questionQueue[currentIndex]
                // Mode 1210 prompts with the word and its pronunciation, which is hidden when
                // empty. It hides detailView until an answer is given and sets displayState to 0.
                if (mode == 1210) {
                    if (question.getPro() != "") {
                        proText.setText(question.getPro())
                        proText.setVisibility(View.VISIBLE)
                    } else proText.visibility = View.GONE

                    wordText.text = question.getDisplayWord()
                    detailView.visibility = View.INVISIBLE
                    displayState = 0
                } else if (mode == 1211) {
                    wordText.text = question.meanNote
                } else {
                    // Any other mode blanks the word in the English example. The case-sensitive
                    // replace runs twice, once for the word as stored and once with its first
                    // letter upper-cased.
                    val word = question.word
                    val capitalizedWord = word.substring(0, 1).uppercase(Locale.ENGLISH) + word.substring(1)
                    // For example, word run in Run fast and run far gives _______ fast and _______
                    // far. The lower-case pass leaves Run for the capitalized pass.
                    val blankedExample = question.example_en.replace(word, "_______").replace(capitalizedWord, "_______")
                    // If neither form occurs, nothing was blanked. ActivityUiTask with 4 is posted
                    // after 320 ms, and the choices are not filled for this entry.
                    if (blankedExample.equals(question.example_en)) {
                        Handler().postDelayed(ActivityUiTask(this, 4), 320)
                        return@questionSetup
                    } else {
                        exampleText.text = blankedExample
                    }
                }
                // Picks three random queue indices whose entries differ by equals from the
                // question and from each other. Each loop redraws until that holds, so the queue
                // needs four distinct entries for the loops to end.
                val random = Random()
                var distractor1 = random.nextInt(questionQueue.size)
                while (questionQueue[distractor1].equals(question)) distractor1 = random.nextInt(questionQueue.size)
                var distractor2 = random.nextInt(questionQueue.size)
                // The second distractor must differ from the question and from the first
                // distractor.
                while (questionQueue[distractor2].equals(question) || questionQueue[distractor2].equals(questionQueue[distractor1]))
                    distractor2 = random.nextInt(questionQueue.size)

                var distractor3 = random.nextInt(questionQueue.size)
                // The third distractor must differ from the question and from both earlier
                // distractors.
                while (questionQueue[distractor3].equals(question) || questionQueue[distractor3].equals(questionQueue[distractor1]) || questionQueue[distractor3].equals(questionQueue[distractor2]))
                    distractor3 = random.nextInt(questionQueue.size)

                // answerSlot is the zero-based slot that receives the correct answer, and the
                // distractors fill the other three slots. For example, answerSlot = 2 puts the
                // answer on button 3 and distractor2, distractor1, distractor3 on buttons 1, 2, 4.
                val answerSlot = random.nextInt(4)

                // The four branches differ only in placement. Mode 1210 fills meanNote, the other
                // modes fill displayWord plus pronunciation labels, and modes 1210 and 3 also load
                // each choice's image into its button at a size of 300.
                when (answerSlot) {
                    0 -> {
                        if (mode == 1210) {
                            choiceText1.text = question.getMeanNote()
                            choiceText2.text = questionQueue[distractor1].getMeanNote()
                            choiceText3.text = questionQueue[distractor2].getMeanNote()
                            choiceText4.text = questionQueue[distractor3].getMeanNote()
                        } else {
                            choiceText1.text = question.getDisplayWord()
                            choiceText2.text = questionQueue[distractor1].getDisplayWord()
                            choiceText3.text = questionQueue[distractor2].getDisplayWord()
                            choiceText4.text = questionQueue[distractor3].getDisplayWord()
                            proLabel1.text = question.getPro()
                            proLabel2.text = questionQueue[distractor1].getPro()
                            proLabel3.text = questionQueue[distractor2].getPro()
                            proLabel4.text = questionQueue[distractor3].getPro()
                        }
                        // Images for the buttons are loaded only in modes 1210 and 3. In mode 1211
                        // the buttons keep whatever they showed before.
                        if (mode == 1210 || mode == 3) {
                            v_2.loadImage(allowCrop, this, question.getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton1, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor1].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton2, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor2].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton3, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor3].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton4, this)
                        }
                    }
                    1 -> {
                        if (mode == 1210) {
                            choiceText1.text = questionQueue[distractor1].getMeanNote()
                            choiceText2.text = question.getMeanNote()
                            choiceText3.text = questionQueue[distractor2].getMeanNote()
                            choiceText4.text = questionQueue[distractor3].getMeanNote()
                        } else {
                            choiceText1.text = questionQueue[distractor1].getDisplayWord()
                            choiceText2.text = question.getDisplayWord()
                            choiceText3.text = questionQueue[distractor2].getDisplayWord()
                            choiceText4.text = questionQueue[distractor3].getDisplayWord()
                            proLabel1.text = questionQueue[distractor1].getPro()
                            proLabel2.text = question.getPro()
                            proLabel3.text = questionQueue[distractor2].getPro()
                            proLabel4.text = questionQueue[distractor3].getPro()
                        }
                        if (mode == 1210 || mode == 3) {
                            v_2.loadImage(allowCrop, this, questionQueue[distractor1].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton1, this)
                            v_2.loadImage(allowCrop, this, question.getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton2, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor2].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton3, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor3].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton4, this)
                        }
                    }
                    2 -> {
                        if (mode == 1210) {
                            choiceText1.text = questionQueue[distractor2].getMeanNote()
                            choiceText2.text = questionQueue[distractor1].getMeanNote()
                            choiceText3.text = question.getMeanNote()
                            choiceText4.text = questionQueue[distractor3].getMeanNote()
                        } else {
                            choiceText1.text = questionQueue[distractor2].getDisplayWord()
                            choiceText2.text = questionQueue[distractor1].getDisplayWord()
                            choiceText3.text = question.getDisplayWord()
                            choiceText4.text = questionQueue[distractor3].getDisplayWord()
                            proLabel1.text = questionQueue[distractor2].getPro()
                            proLabel2.text = questionQueue[distractor1].getPro()
                            proLabel3.text = question.getPro()
                            proLabel4.text = questionQueue[distractor3].getPro()
                        }
                        if (mode == 1210 || mode == 3) {
                            v_2.loadImage(allowCrop, this, questionQueue[distractor2].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton1, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor1].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton2, this)
                            v_2.loadImage(allowCrop, this, question.getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton3, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor3].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton4, this)
                        }
                    }
                    3 -> {
                        if (mode == 1210) {
                            choiceText1.text = questionQueue[distractor3].getMeanNote()
                            choiceText2.text = questionQueue[distractor1].getMeanNote()
                            choiceText3.text = questionQueue[distractor2].getMeanNote()
                            choiceText4.text = question.getMeanNote()
                        } else {
                            choiceText1.text = questionQueue[distractor3].getDisplayWord()
                            choiceText2.text = questionQueue[distractor1].getDisplayWord()
                            choiceText3.text = questionQueue[distractor2].getDisplayWord()
                            choiceText4.text = question.getDisplayWord()
                            proLabel1.text = questionQueue[distractor3].getPro()
                            proLabel2.text = questionQueue[distractor1].getPro()
                            proLabel3.text = questionQueue[distractor2].getPro()
                            proLabel4.text = question.getPro()
                        }
                        if (mode == 1210 || mode == 3) {
                            v_2.loadImage(allowCrop, this, questionQueue[distractor3].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton1, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor1].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton2, this)
                            v_2.loadImage(allowCrop, this, questionQueue[distractor2].getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton3, this)
                            v_2.loadImage(allowCrop, this, question.getImgPath_IncOnline(isPurchased, this, 300, isKid), choiceButton4, this)
                        }
                    }
                }
                // In mode 1211 the prompt image is the entry's own image only when isPurchased is
                // true. Otherwise it is the upgrade drawable, and onCreate gives that image a
                // click listener.
                if (mode == 1211) {
                    if (isPurchased) v_2.loadImage(allowCrop, this, question.getImgPath_IncOnline(isPurchased, this, 300, isKid), questionImage, this)
                    else v_2.loadImage(this, AppUtils.getDrawableId(this, "upgrade"), questionImage, this)
                }

                // Buttons and labels hold the choice text with every underscore removed. onClick
                // compares these stored answers with meanNote or displayWord stripped the same way.
                choiceButton1.answer = choiceText1.text.toString().replace("_", "")
                choiceButton2.answer = choiceText2.text.toString().replace("_", "")
                choiceButton3.answer = choiceText3.text.toString().replace("_", "")
                choiceButton4.answer = choiceText4.text.toString().replace("_", "")

                answerLabel1.text = choiceText1.text.toString().replace("_", "")
                answerLabel2.text = choiceText2.text.toString().replace("_", "")
                answerLabel3.text = choiceText3.text.toString().replace("_", "")
                answerLabel4.text = choiceText4.text.toString().replace("_", "")

                // Empty pronunciation labels are removed from the layout rather than kept as blank
                // space.
                if (proLabel1.text.isEmpty()) proLabel1.setVisibility(View.GONE) else proLabel1.setVisibility(View.VISIBLE)
                if (proLabel2.text.isEmpty()) proLabel2.setVisibility(View.GONE) else proLabel2.setVisibility(View.VISIBLE)
                if (proLabel3.text.isEmpty()) proLabel3.setVisibility(View.GONE) else proLabel3.setVisibility(View.VISIBLE)
                if (proLabel4.text.isEmpty()) proLabel4.setVisibility(View.GONE) else proLabel4.setVisibility(View.VISIBLE)

            }
        }
        // Posted on every call, including when the mode 3 skip or the lifecycle check left setup
        // early. ActivityUiTask with 3 runs 300 ms later.
        Handler().postDelayed(ActivityUiTask(this, 3), 300)

        // currentPractice follows the shown question. Its sound preload reports back through a
        // Handler built on WordMessageCallback with 0.
        if (!isFinishing && currentIndex >= 0 && currentIndex <= questionQueue.size - 1) {
            currentPractice = questionQueue[currentIndex]
            currentPractice?.preLoadSound(this, Handler(WordMessageCallback(this, 0)))
        }
    }

    /**
     * Switches between two answer layouts and clears the correct-answer marks. Modes other than
     * 1211 with displayImage set use image mode, and all other cases use text rows.
     */
    fun resetAnswerViews() {
        // In image mode the text rows are hidden and showOptions decides whether captions and
        // labels appear under the images.
        if (mode != 1211 && displayImage) {
            setChoicesVisible()
            rowOne.setVisibility(View.GONE)
            rowTwo.setVisibility(View.GONE)
            rowThree.setVisibility(View.GONE)
            rowFour.setVisibility(View.GONE)
        } else {
            // In text mode the rows show the choices, and the answer labels stay hidden. onClick
            // makes them visible after a wrong tap in mode 1210.
            rowOne.setVisibility(View.VISIBLE)
            rowTwo.setVisibility(View.VISIBLE)
            rowThree.setVisibility(View.VISIBLE)
            rowFour.setVisibility(View.VISIBLE)
            answerLabel1.setVisibility(View.GONE)
            answerLabel2.setVisibility(View.GONE)
            answerLabel3.setVisibility(View.GONE)
            answerLabel4.setVisibility(View.GONE)
        }

        // Also done in nextQuestion. Repeating it here covers rounds started through buildQueue.
        resultIcon1.setImageResource(android.R.color.transparent)
        resultIcon2.setImageResource(android.R.color.transparent)
        resultIcon3.setImageResource(android.R.color.transparent)
        resultIcon4.setImageResource(android.R.color.transparent)
    }

    /**
     * Starts a round. With wrongFirst it asks only the last round's mistakes, topped up to four
     * entries; otherwise it asks all entries in their stored order.
     */
    fun buildQueue(wrongFirst: Boolean) {
        // The queue is rebuilt from scratch each round, so entries from the previous round never
        // carry over.
        questionQueue.clear()
        // wrongEntries is copied here, before it is cleared further down, since it is the source
        // of the retry round.
        if (wrongFirst) {
            questionQueue.addAll(wrongEntries)
            // top the queue up to the four entries needed for the choices
            if (questionQueue.size < 4) {
                // For example, with two mistakes, the first two entries of allEntries that are not
                // already queued are added and the loop stops at four. allEntries must be non-null
                // here.
                for (e in allEntries!!) {
                    if (!questionQueue.contains(e)) {
                        questionQueue.add(e)
                    }
                    if (questionQueue.size >= 4) {
                        break
                    }
                }
            }
        } else {
            // The full round reuses allEntries as filtered in onCreate, so it has at least four
            // entries.
            questionQueue.addAll(allEntries!!)
        }
        // The counters and the mistake list are reset for the new round, after the mistakes have
        // been copied into the queue.
        correctStreak = 0
        wrongStreak = 0
        totalWrong = 0
        totalCorrect = 0
        // Moves the cursor to the first question. showQuestion then draws it directly, with no
        // slide animation.
        currentIndex = 0
        wrongEntries.clear()
        showQuestion()
    }

    /**
     * Shows or hides the four choice texts and the four answer labels together, following
     * showOptions. Only resetAnswerViews calls it, in image mode.
     */
    fun setChoicesVisible() {
        if (showOptions) {
            choiceText1.setVisibility(View.VISIBLE)
            choiceText2.setVisibility(View.VISIBLE)
            choiceText3.setVisibility(View.VISIBLE)
            choiceText4.setVisibility(View.VISIBLE)

            answerLabel1.setVisibility(View.VISIBLE)
            answerLabel2.setVisibility(View.VISIBLE)
            answerLabel3.setVisibility(View.VISIBLE)
            answerLabel4.setVisibility(View.VISIBLE)
        } else {
            choiceText1.setVisibility(View.GONE)
            choiceText2.setVisibility(View.GONE)
            choiceText3.setVisibility(View.GONE)
            choiceText4.setVisibility(View.GONE)

            answerLabel1.setVisibility(View.GONE)
            answerLabel2.setVisibility(View.GONE)
            answerLabel3.setVisibility(View.GONE)
            answerLabel4.setVisibility(View.GONE)
        }
    }

    override fun onBackPressed() {
        // With no active question, back shows a non-cancelable loading dialog and runs
        // PracticeSaveTask on a worker thread. During a round it asks before exiting.
        if (currentIndex < 0) {
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage(getString(R.string.comment_loading))
            progressDialog.show()
            progressDialog.setCancelable(false)
            Thread(PracticeSaveTask(this, progressDialog, 0)).start()
            return
        }
        // During a round back asks for confirmation. DialogClickListener with 4 handles the exit
        // button, and the continue button has a null listener, so it only closes the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.flashcard_prompt_exit)
                .setPositiveButton(R.string.word_practice_exit, DialogClickListener(this, 4))
                .setNegativeButton(R.string.word_practice_continue, null)
        builder.show()
    }

    /**
     * Only the four answer buttons are handled. Each tap is scored against the question at
     * currentIndex, after which all four buttons are disabled, so a second tap on the same
     * question does nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.answer_button_1 ||
                v.id == R.id.answer_button_2 ||
                v.id == R.id.answer_button_3 ||
                v.id == R.id.answer_button_4) {
            val answer = (v as ImageButtonAnswer).answer
            // The bounds check gives null when no question is active. Scoring is then skipped, but
            // the buttons are still disabled.
            val question = if (questionQueue != null && currentIndex >= 0 && currentIndex <= questionQueue.size - 1) questionQueue[currentIndex] else null
            if (question != null) {
                feedbackText.visibility = View.VISIBLE
                // Base delay before ActivityUiTask with 2 runs: 700 ms when word equals soundWord,
                // otherwise 500 ms. A correct answer shortens it.
                var advanceDelay = if (question.word == question.soundWord) 700 else 500
                // Mode 1210 offers meanings as choices, so the meaning is the expected answer. The
                // other modes offer display words. Both lose their underscores, as the choices do.
                val correctVal = (if (mode == 1210) question.meanNote else question.displayWord).replace("_", "")
                // Text comparison against the stored answer, for example a meaning of a_b stored
                // on the button and compared as ab.
                if (correctVal == answer) {
                    correctStreak++
                    wrongStreak = 0
                    // The streak has already been incremented when the tier is chosen. The first
                    // correct answer gives streak 1 and a start message, streaks 2 and 3 give mid
                    // messages and 4 or more give high messages.
                    totalCorrect++
                    feedbackText.text = (if (correctStreak < 2) resources.getStringArray(R.array.correct_messages_start)
                    else if (correctStreak < 4) resources.getStringArray(R.array.correct_messages_mid)
                    else resources.getStringArray(R.array.correct_messages_high)).let { it[Random().nextInt(it.size)] }
                    feedbackText.setTextColor(resources.getColor(R.color.chat_color_1))
                    try {
                        correctSound?.start()
                    } catch (e: Exception) {
                    }

                    // For example, a streak of 3 with word equal to soundWord gives 700 - 300 =
                    // 400 ms. A streak of 7 with the 500 ms base gives -200, which the clamp below
                    // raises to 100.
                    advanceDelay -= correctStreak * 100
                    // The entry's own counter is changed in place. The same object is in
                    // questionQueue, and it may also be in allEntries and wrongEntries.
                    question.num_correct = question.num_correct + 1
                    // ActivityUiTask with 0 runs 1500 ms after a correct answer, separately from
                    // the advance delay.
                    Handler().postDelayed(ActivityUiTask(this, 0), 1500)
                } else {
                    // A wrong tap ends the correct streak, so the next correct answer starts again
                    // from the start tier.
                    correctStreak = 0
                    wrongStreak++
                    totalWrong++
                    try {
                        wrongSound?.start()
                    } catch (e: Exception) {
                    }

                    // An entry missed again in the same round is listed once, which keeps the
                    // results count equal to the distinct entries missed.
                    if (!wrongEntries.contains(question)) wrongEntries.add(question)
                    // wrongStreak 1 picks from the start messages and any longer streak picks from
                    // the mid messages.
                    feedbackText.text = (if (wrongStreak < 2) resources.getStringArray(R.array.wrong_messages_start) else resources.getStringArray(R.array.wrong_messages_mid)).let { it[Random().nextInt(it.size)] }
                    feedbackText.setTextColor(resources.getColor(R.color.chat_color_4))

                    // The AutoAddDifficultWord preference in MY_REF defaults to true, so a missed
                    // entry is added to favorites unless the setting was turned off.
                    if (getSharedPreferences("MY_REF", MODE_PRIVATE).getBoolean("AutoAddDifficultWord", true)) {
                        question.addItselfToFavorite(this)
                    }

                    question.num_incorrect = question.num_incorrect + 1

                    // In mode 1210 the labels under the images are revealed after a miss, so every
                    // choice can be read.
                    if (mode == 1210) {
                        answerLabel1.setVisibility(View.VISIBLE)
                        answerLabel2.setVisibility(View.VISIBLE)
                        answerLabel3.setVisibility(View.VISIBLE)
                        answerLabel4.setVisibility(View.VISIBLE)
                    }
                    // ActivityUiTask with 1 runs 1500 ms after a wrong answer.
                    Handler().postDelayed(ActivityUiTask(this, 1), 1500)
                }
                // Modes other than 1210 post ActivityUiTask with 2 after the clamped advance delay
                // of at least 100 ms. Mode 1210 instead reveals detailView.
                if (mode != 1210) Handler().postDelayed(ActivityUiTask(this, 2), (if (advanceDelay < 100) 100 else advanceDelay).toLong())
                else detailView.setVisibility(View.VISIBLE)

                // Every button whose stored answer equals correctVal is marked correct, so two
                // choices with the same text would both be marked.
                if (choiceButton1.answer == correctVal) {
                    resultIcon1.setImageResource(R.drawable.ic_correct)
                    answerLabel1.setBackgroundResource(R.drawable.card_correct_bg)
                    choiceText1.setTextColor(correctTextColor)
                }
                if (choiceButton2.answer == correctVal) {
                    resultIcon2.setImageResource(R.drawable.ic_correct)
                    answerLabel2.setBackgroundResource(R.drawable.card_correct_bg)
                    choiceText2.setTextColor(correctTextColor)
                }
                if (choiceButton3.answer == correctVal) {
                    resultIcon3.setImageResource(R.drawable.ic_correct)
                    answerLabel3.setBackgroundResource(R.drawable.card_correct_bg)
                    choiceText3.setTextColor(correctTextColor)
                }
                if (choiceButton4.answer == correctVal) {
                    resultIcon4.setImageResource(R.drawable.ic_correct)
                    answerLabel4.setBackgroundResource(R.drawable.card_correct_bg)
                    choiceText4.setTextColor(correctTextColor)
                }
            }
            // The buttons are disabled after every tap on an answer button, including when no
            // question was active.
            choiceButton1.setEnabled(false)
            choiceButton2.setEnabled(false)
            choiceButton3.setEnabled(false)
            choiceButton4.setEnabled(false)
        }
    }

    /**
     * Reads the Intent, filters the entries for the mode and stops with a notice below four.
     * Otherwise it binds every view, sets the mode-specific layout, loads the background and
     * prepares the two effect sounds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.part_game_practice)

        // The status bar is translucent, so the layout draws under it. status_bar_view is then
        // resized to the bar's height to keep content below it.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val statusBarOffset = findViewById<View>(R.id.status_bar_view)
        val lpStatusBar = statusBarOffset.layoutParams
        // 43 px is used only when the system's status_bar_height dimension cannot be found.
        var statusBarHeight = 43
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        lpStatusBar.height = statusBarHeight
        statusBarOffset.visibility = View.VISIBLE

        // The database is opened here. finish and onDestroy both close it.
        database = ChatLibDatabase(this, 1)
        lesson = intent.getSerializableExtra("entry") as EntryProLesson?
        category = intent.getSerializableExtra("cate") as EntryCateLib?
        isPurchased = intent.getBooleanExtra("is_purchase", false) || v_2.N(this)
        // allow_crop defaults to true and mode defaults to 1211 when the extras are missing.
        allowCrop = intent.getBooleanExtra("allow_crop", true)
        mode = intent.getIntExtra("mode", 1211)
        isKid = intent.getBooleanExtra("is_kid", false)

        backgroundImage = findViewById<ImageView>(R.id.game_background)
        reviewList = findViewById<ListView>(R.id.review_list)
        reviewList.setVisibility(View.GONE)
        reviewList.setOnItemClickListener(ItemClickListener(this, 3))

        questionPanel = findViewById(R.id.question_panel)
        questionPanel.setVisibility(View.GONE)

        volumeControlStream = AudioManager.STREAM_MUSIC
        ttsPlayer = SpeechHelper(this)

        intent.getIntExtra("color", resources.getColor(R.color.chat_color_1))
        defaultTextColor = resources.getColor(2131099704)
        correctTextColor = resources.getColor(R.color.chat_color_13)

        // entries comes from the Bundle extras and may be null. The filtering and the size check
        // below treat null as too few entries.
        if (intent != null && intent.extras != null) allEntries = (intent.extras!!.getSerializable("entries") as ArrayList<WordEntryPractice>?)

        val entries = allEntries
        // The list is filtered in place, so allEntries itself loses the entries that cannot be
        // asked in this mode.
        if (entries != null) if (mode == 1210 || mode == 1211) {
            var i = 0
            while (i < entries.size) {
                // Meaning-based modes need a meanNote, because it is either the prompt or a
                // choice.
                if (entries[i].meanNote == "") {
                    // After removeAt the next element moves into slot i. The i-- cancels the i++
                    // so that element is checked too; for example, removing b from [a, b, c] at i
                    // = 1 checks c next at i = 1.
                    entries.removeAt(i)
                    i--
                }
                i++
            }
        } else {
            var i = 0
            while (i < entries.size) {
                var allGood = false
                // A null example (fewer than 7 info fields) counts as empty, so the entry is dropped.
                var example = entries[i].example_en ?: ""
                // Mode 3 keeps only entries whose example contains the word as stored, with case
                // mattering. showQuestion blanks the word from that example.
                if (example != "" && example.contains(entries[i].word)) {
                    allGood = true
                }
                if (!allGood) {
                    entries.removeAt(i)
                    i--
                }
                i++
            }
        }

        // Fewer than four usable entries cannot fill four distinct choices. The notice goes
        // through AppHelper with a Handler built on WordMessageCallback with 1, and no quiz views
        // are bound.
        if (entries == null || entries.size < 4) {
            app.util.AppHelper.showTextAndNotify(getString(R.string.category_it_contain_less_than, 4), this, Handler(WordMessageCallback(this, 1)))
        } else {

            // ToolbarClickListener takes a number for each control: 0 for close, 1 for done, 2 for
            // review, and later 3 for retry mistakes, 4 for restart and 5 for the review panel.
            findViewById<View>(R.id.btn_close).setOnClickListener(ToolbarClickListener(this, 0))
            findViewById<View>(R.id.btn_done).setOnClickListener(ToolbarClickListener(this, 1))
            findViewById<View>(R.id.btn_review).setOnClickListener(ToolbarClickListener(this, 2))

            // The title falls back first to the lesson's meaning and then to the unknown category
            // string.
            var gameTitle = intent.getStringExtra("title")
            if (gameTitle == null) {
                gameTitle = if (lesson != null) lesson!!.getMean() else getString(R.string.unknown_category)
            }
            findViewById<TextView>(R.id.toolbar_title).text = gameTitle

            hintView = findViewById<View>(R.id.hint_view)
            hintView.setVisibility(View.GONE)

            // The start button's PracticeClickListener with 0 begins the session. The play icon,
            // sound icon and question image use 1, 2 and 3.
            findViewById<View>(R.id.btn_start_practice).setOnClickListener(PracticeClickListener(this, 0))

            resultPanel = findViewById<View>(R.id.result_panel)
            resultPanel.setVisibility(View.GONE)
            cardView = findViewById(R.id.card_linear_layout)

            findViewById<View>(R.id.question_root).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.btn_retry_mistakes).setOnClickListener(ToolbarClickListener(this, 3))
            findViewById<View>(R.id.btn_restart_game).setOnClickListener(ToolbarClickListener(this, 4))

            reviewPanel = findViewById<View>(R.id.review_panel)
            reviewPanel.setVisibility(View.GONE)
            reviewPanel.setOnClickListener(ToolbarClickListener(this, 5))

            // The buttons must be bound before the listener is set, and onClick reads each
            // button's answer field.
            choiceButton1 = findViewById<ImageButtonAnswer>(R.id.answer_button_1)
            choiceButton2 = findViewById<ImageButtonAnswer>(R.id.answer_button_2)
            choiceButton3 = findViewById<ImageButtonAnswer>(R.id.answer_button_3)
            choiceButton4 = findViewById<ImageButtonAnswer>(R.id.answer_button_4)

            choiceButton1.setOnClickListener(this)
            choiceButton2.setOnClickListener(this)
            choiceButton3.setOnClickListener(this)
            choiceButton4.setOnClickListener(this)

            detailView = findViewById<View>(R.id.detail_view)
            wordText = findViewById<TextView>(R.id.txt_word)
            exampleText = findViewById<TextView>(R.id.txt_example)
            proText = findViewById<TextView>(R.id.txt_pro)
            questionImage = findViewById<ImageView>(R.id.iv_word_image)
            if (mode == 3) {
                questionImage.visibility = View.GONE
            }
            soundIcon = findViewById<ImageView>(R.id.img_sound)
            soundIcon.visibility = View.GONE
            playIcon = findViewById(R.id.img_play)
            playIcon.setVisibility(View.GONE)

            // Mode 1210 shows a bold word with play and sound controls and no prompt image. Mode
            // 1211 shows the prompt image, and mode 3 starts with detailView invisible.
            if (mode == 1210) {
                wordText.setTypeface(wordText.typeface, Typeface.BOLD)
                questionImage.visibility = View.GONE
                playIcon.setVisibility(View.VISIBLE)
                playIcon.setOnClickListener(PracticeClickListener(this, 1))
                soundIcon.visibility = View.VISIBLE
                soundIcon.setOnClickListener(PracticeClickListener(this, 2))
            } else if (mode == 1211) {
                questionImage.visibility = View.VISIBLE
                soundIcon.visibility = View.GONE
                if (!isPurchased) questionImage.setOnClickListener(PracticeClickListener(this, 3))
            } else if (mode == 3) {
                detailView.visibility = View.INVISIBLE
            }
            feedbackText = findViewById<TextView>(R.id.txt_feedback)
            feedbackText.visibility = View.INVISIBLE
            progressText = findViewById<TextView>(R.id.txt_progress)
            statsText = findViewById<TextView>(R.id.txt_stats)

            resultIcon1 = findViewById<ImageView>(R.id.icon_answer_1)
            resultIcon2 = findViewById<ImageView>(R.id.icon_answer_2)
            resultIcon3 = findViewById<ImageView>(R.id.icon_answer_3)
            resultIcon4 = findViewById<ImageView>(R.id.icon_answer_4)

            // In mode 1211 the answer frames are shrunk to three quarters of the first frame's
            // height. For example, 200 px becomes 150 with integer division, and all four frames
            // share that one params object.
            if (mode == 1211) {
                val frames = arrayOf(findViewById<FrameLayout>(R.id.frame_answer_1), findViewById<FrameLayout>(R.id.frame_answer_2), findViewById<FrameLayout>(R.id.frame_answer_3), findViewById<FrameLayout>(R.id.frame_answer_4))
                val frameParams = frames[0].layoutParams as LinearLayout.LayoutParams
                frameParams.height = frameParams.height * 3 / 4
                frames[0].layoutParams = frameParams
                frames[1].layoutParams = frameParams
                frames[2].layoutParams = frameParams
                frames[3].layoutParams = frameParams
            }

            answerLabel1 = findViewById<TextView>(R.id.txt_answer_label_1)
            answerLabel2 = findViewById<TextView>(R.id.txt_answer_label_2)
            answerLabel3 = findViewById<TextView>(R.id.txt_answer_label_3)
            answerLabel4 = findViewById<TextView>(R.id.txt_answer_label_4)

            choiceText1 = findViewById<TextView>(R.id.txt_answer_choice_1)
            choiceText2 = findViewById<TextView>(R.id.txt_answer_choice_2)
            choiceText3 = findViewById<TextView>(R.id.txt_answer_choice_3)
            choiceText4 = findViewById<TextView>(R.id.txt_answer_choice_4)

            rowOne = findViewById<View>(R.id.row_1)
            rowTwo = findViewById<View>(R.id.row_2)
            rowThree = findViewById<View>(R.id.row_3)
            rowFour = findViewById<View>(R.id.row_4)

            proLabel1 = findViewById<TextView>(R.id.txt_pro_label_1)
            proLabel2 = findViewById<TextView>(R.id.txt_pro_label_2)
            proLabel3 = findViewById<TextView>(R.id.txt_pro_label_3)
            proLabel4 = findViewById<TextView>(R.id.txt_pro_label_4)

            // Needs the rows, choice texts and answer labels bound above it, and it sets the first
            // layout before any question is shown.
            resetAnswerViews()

            headerText = findViewById<TextView>(R.id.txt_result_header)

            // display_image defaults to true. When false, resetAnswerViews uses text mode in every
            // mode and the word is drawn in the default bold typeface.
            displayImage = intent.getBooleanExtra("display_image", true)
            if (!displayImage) {
                questionImage.visibility = View.GONE
                wordText.typeface = Typeface.DEFAULT_BOLD
            }

            // An asset URI string is passed on as it is, any other non-empty value is treated as a
            // file path and turned into a file URI, and a missing or empty value loads the game
            // drawable.
            val background = intent.getStringExtra("background")
            if (background != null && background != "") {
                if (background.startsWith("file:///android_asset")) {
                    v_2.loadBackground(this, Uri.parse(background).toString(), backgroundImage)
                } else {
                    v_2.loadBackground(this, Uri.fromFile(File(background)).toString(), backgroundImage)
                }
            } else v_2.loadBackground(this, AppUtils.getDrawableId(this, "game"), backgroundImage)
            // If MediaPlayer.create returns null, the !! throws and the catch leaves the field
            // null, so onClick plays nothing for that sound. Both sounds play at half volume on
            // each channel.
            try {
                wrongSound = MediaPlayer.create(this, R.raw.wrong)
                wrongSound!!.setVolume(0.5f, 0.5f)
            } catch (e: Exception) {
            }

            try {
                correctSound = MediaPlayer.create(this, R.raw.correct)
                correctSound!!.setVolume(0.5f, 0.5f)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * ttsPlayer is created before the entry-count check, so it exists even when the quiz views
     * were never bound.
     */
    public override fun onDestroy() {
        // The speech helper is shut down first, then both players are released and cleared so no
        // later call reaches a released player.
        ttsPlayer.shutdown()
        try {
            if (wrongSound != null) {
                wrongSound!!.release()
                wrongSound = null
            }
        } catch (e: Exception) {
        }

        try {
            if (correctSound != null) {
                correctSound!!.release()
                correctSound = null
            }
        } catch (e: Exception) {
        }

        // Closed here too for an activity destroyed without finish (closing twice does nothing).
        database?.closeDatabase()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Returning false lets Glide go on with its own handling and put the loaded drawable into the
     * target.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
    }

    /**
     * Returning false also lets Glide apply its own failure handling to the target.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false
}
