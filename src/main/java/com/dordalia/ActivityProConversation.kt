/*
 * Runs a two-speaker pronunciation drill over a lesson's lines. onCreate drops "introduce" lines,
 * finds the two speakers, builds a JSGF grammar of the sentences and prepares the lesson's single
 * audio file, and onResume marks which lines the learner speaks. Selecting a line, through
 * selectWord or playWordAt, either plays it or hands it to recognition; scoreAttempt scores the
 * result and saves the word, and a positive score moves the selection on to the next line. The
 * player, recorder, adapter and state are shared with the base activity, and changes to them are
 * guarded by a lock on the "BaseActivityPro" string.
 */
package com.dordalia

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.pro.ActivityTask
import app.pro.CompletionCallback
import app.pro.DelayedRunnable
import app.pro.MediaCompletionListener
import app.pro.MediaPreparedListener
import app.pro.CompletionListener
import app.pro.ProConversationClickListener
import app.pro.SpeechRecognizer
import app.pro.WordListAdapter
import app.pro.WordPlayTask
import com.facebook.login.v_2
import com.elvetra.libs.entry.EntryProWord
import edu.cmu.pocketsphinx.PocketSphinxJNI
import app.pro.MessageCallback
import ads.AdManager
import ads.AppUtils
import app.util.AppHelper
import edu.cmu.pocketsphinx.Hypothesis
import java.util.Locale

class ActivityProConversation : BaseActivityPro() {
    @JvmField
    var currentPerson: String? = null
    @JvmField
    var persons: ArrayList<String>? = null
    @JvmField
    var personLabel: TextView? = null
    @JvmField
    var playButton: ImageView? = null
    @JvmField
    var player: MediaPlayer? = null
    @JvmField
    var currentIndex = -1

    override fun onListeningStarted() {
    }

    override fun onListeningStopped() {
        // Once listening stops, the recognizer is told to finish so that it delivers a final
        // result; this is skipped while the activity is finishing.
        if (isFinishing) {
            return
        }
        recognizer!!.finishRecognition()
    }

    /**
     * Keeps the highest score seen among partial hypotheses, so a good partial match is not lost
     * if the final hypothesis scores lower. scoreAttempt takes the larger value and resets
     * bestScore to 0.
     */
    override fun onPartialResult(hypothesis: Hypothesis?) {
        if (hypothesis != null) {
            val hypstr = PocketSphinxJNI.Hypothesis_hypstr_get(hypothesis.pointer, hypothesis)
            if (hypstr != null && hypstr.length > 0) {
                val word = currentWord
                if (word != null) {
                    val score = SpeechRecognizer.computeScore(word.nameId, hypstr, 0, packageName, 0)
                    if (score > bestScore) {
                        bestScore = score
                    }
                }
            }
        }
    }

    override fun onRecognitionError(exception: Exception) {
        if (isFinishing) {
            return
        }
        recognizer!!.finishRecognition()
    }

    /**
     * Scores the final hypothesis against currentWord, or scores null when there is none. A
     * positive score plays the correct sound and selects currentIndex + 1; past the last line,
     * selectWord falls through to stopPlayback. Zero or less stops everything, plays the wrong
     * sound and shows the error toast.
     */
    override fun onRecognitionResult(hypothesis: Hypothesis?) {
        if (isFinishing) {
            return
        }
        if (currentWord != null && adapter != null) {
            val score = if (hypothesis != null) {
                scoreAttempt(PocketSphinxJNI.Hypothesis_hypstr_get(hypothesis.pointer, hypothesis))
            } else {
                scoreAttempt(null)
            }
            synchronized("BaseActivityPro") {
                adapter!!.clearRecording()
                if (score > 0) {
                    // A failure in the feedback sound is ignored so that scoring and advancing
                    // still happen.
                    try {
                        correctSound?.start()
                    } catch (exception: Exception) {
                    }
                    selectWord(currentIndex + 1)
                } else {
                    stopPlayback()
                    try {
                        wrongSound?.start()
                    } catch (exception: Exception) {
                    }
                    Toast.makeText(this@ActivityProConversation, R.string.error_dont_corret, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onPositionChosen(position: Int) {
        // Current audio and recognition are stopped first, so that the newly chosen row starts
        // from a reset state.
        stopPlayback()
        selectWord(position)
    }

    override fun finish() {
        super.finish()
        // Released after super.finish; setting it to null makes later playWordAudio calls do
        // nothing.
        if (player != null) {
            try {
                player!!.release()
            } catch (exception: Exception) {
            }
            player = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title string depends on the app's package name and is assigned before super.onCreate
        // runs.
        dialogTitle = getString(if (packageName == "app.example.learnenglishv2" || packageName == "app.example.learnenglish") R.string.create_conversation_title else R.string.read_labe)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_conversation)
        // A missing lesson or an empty list shows the error dialog and returns before any view is
        // wired up, so adapter stays null.
        if (lesson == null || words == null || words!!.size == 0) {
            AppHelper.showMessageAndNotify(this, Handler(MessageCallback(this, 0)), R.string.errorDatabase)
            return
        }
        // lines is the same list as words, so removing lines here also changes what the adapter
        // and the grammar see.
        val lines = words!!
        var i = 0
        // i advances only when nothing was removed, because removeAt shifts the next line into
        // slot i. Example: speakers A, introduce, introduce, B leave [A, B].
        while (i < lines.size) {
            if ((lines[i] as EntryProWord).person.lowercase(Locale.ENGLISH) == "introduce") {
                lines.removeAt(i)
            } else {
                i++
            }
        }
        val speakers = ArrayList<String>()
        // A lesson of "introduce" lines only has no speaker: the error dialog below.
        if (lines.size > 0) speakers.add((lines[0] as EntryProWord).person)
        // Looks for the first speaker who differs from the first line's speaker and stops there,
        // so speakers holds at most two. Example: A, A, B, A gives [A, B]; A, A gives [A], and the
        // error dialog follows.
        var j = 1
        while (j < lines.size) {
            if ((lines[j] as EntryProWord).person != speakers[0]) {
                speakers.add((lines[j] as EntryProWord).person)
                break
            }
            j++
        }
        persons = speakers
        if (speakers.size != 2) {
            AppHelper.showMessageAndNotify(this, Handler(MessageCallback(this, 1)), R.string.errorDatabase)
            return
        }
        AppUtils.applyStatusBarTheme(this)
        findViewById<View>(R.id.back).setOnClickListener(ProConversationClickListener(this, 0))
        personLabel = findViewById<View>(R.id.person_label) as TextView
        personLabel!!.setOnClickListener(ProConversationClickListener(this, 1))
        playButton = findViewById<ImageView>(R.id.play_button)
        playButton!!.setOnClickListener(ProConversationClickListener(this, 2))
        findViewById<View>(R.id.play_button2).setVisibility(View.GONE)
        listView = findViewById<View>(R.id.listView) as ListView
        findViewById<View>(R.id.header_container).setVisibility(View.INVISIBLE)
        listView!!.setVisibility(View.INVISIBLE)
        listView!!.setCacheColorHint(0)
        listView!!.setBackgroundColor(resources.getColor(R.color.window_background))
        // Spacer views before and after the rows; as a header, the top spacer takes list position
        // 0.
        listView!!.addHeaderView(AppUtils.createSpacerView(4, this))
        listView!!.addFooterView(AppUtils.createSpacerView(60, this))
        adapter = WordListAdapter(this, words)
        listView!!.setAdapter(adapter)
        if (actionBar != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        titleView = findViewById<View>(R.id.title_view) as TextView
        updateTitle()
        // JSGF grammar: every sentence, plus variants with one, two and three random words left out
        grammar = if (words != null && words!!.size != 0) {
            val stringBuilder = StringBuilder("#JSGF V1.0;\n")
            stringBuilder.append("grammar menu;\npublic <item> = " + SpeechRecognizer.normalize((words!![0] as EntryProWord).name))
            for (k in 1 until words!!.size) {
                val normalized = SpeechRecognizer.normalize((words!![k] as EntryProWord).name)
                stringBuilder.append(" | $normalized")
                val omitted1 = omitRandomWords(1, normalized)
                if (omitted1.length > 0) {
                    stringBuilder.append(" | $omitted1")
                    val omitted2 = omitRandomWords(2, normalized)
                    if (omitted2.length > 0) {
                        stringBuilder.append(" | $omitted2")
                        val omitted3 = omitRandomWords(3, normalized)
                        if (omitted3.length > 0) {
                            stringBuilder.append(" | $omitted3")
                        }
                    }
                }
            }
            // The " ; " closes the public <item> rule.
            stringBuilder.append(" ; \n").toString()
        } else {
            ""
        }
        if (words!!.size == 0) {
            findViewById<View>(R.id.errorView).setVisibility(View.VISIBLE)
            listView!!.setVisibility(View.GONE)
        } else {
            // The ad banner and listening are started only when there are lines.
            AdManager.loadBanner(this, findViewById<View>(R.id.adBanner) as ViewGroup)
            // Without the permission, listening waits on the permission request with code 1.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.RECORD_AUDIO"), 1)
            } else {
                startListening()
            }
        }
        // An existing player is reset so that setDataSource is allowed on it again.
        if (player == null) {
            player = MediaPlayer()
        } else {
            player!!.reset()
        }
        // With no mp3 path the player stays unprepared. Errors while setting up the source are
        // swallowed, and MediaPreparedListener runs once async preparation completes.
        if (lesson!!.mp3 != null && lesson!!.mp3 != "") {
            try {
                player!!.setDataSource(lesson!!.mp3)
                player!!.setOnPreparedListener(MediaPreparedListener(this, 1))
                player!!.prepareAsync()
            } catch (exception: Exception) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (words != null) {
            // No adapter: onCreate stopped at the error dialog.
            if (words!!.size >= 2 && adapter != null) {
                stopPlayback()
                // A stored value of 0 picks the first speaker; any other value picks the second.
                currentPerson = if (getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("SpeakingSettingPerson", 0) == 0) {
                    persons!![0]
                } else {
                    persons!![1]
                }
                for (item in words!!) {
                    val word = item as EntryProWord
                    if (currentPerson == word.getPerson()) {
                        // playWordAt reads this mark: character 1 lines are played with playAudio
                        // by name, and the other lines come from the lesson audio.
                        word.setCharacter(2)
                    } else {
                        word.setCharacter(1)
                    }
                }
                // The difficulty mode indexes the speaking_modes labels and is passed to
                // buildDisplayName for each row.
                val mode = v_2.getSpeakingDifficulty(this)
                val stringArray = resources.getStringArray(R.array.speaking_modes)
                personLabel!!.setText(currentPerson + " / " + stringArray[mode])
                findViewById<View>(R.id.header_container).visibility = View.VISIBLE
                listView!!.setVisibility(View.VISIBLE)
                for (item in adapter!!.words) {
                    (item as EntryProWord).buildDisplayName(mode)
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // True is returned for every item, so every menu event counts as handled.
        if (menuItem.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Pauses current audio and recording, starts the player, seeks to the line's start, then
     * schedules DelayedRunnable after endTime − startTime ms. Example: a start of 3200 and an end
     * of 5000 give 1800 ms.
     */
    fun playWordAudio(word: EntryProWord, listener: CompletionListener?) {
        releaseAudio()
        if (player == null) {
            return
        }
        val duration = word.getEndTime() - word.getStartTime()
        player!!.start()
        player!!.seekTo(word.getStartTime())
        player!!.setOnCompletionListener(MediaCompletionListener(this, listener))
        Handler().postDelayed(DelayedRunnable(this, listener), duration.toLong())
    }

    fun selectWord(i: Int) {
        // An index outside the list, such as currentIndex + 1 after the last line, stops playback
        // instead of selecting. A valid index highlights the row, sets state 2 and posts
        // WordPlayTask 120 ms later.
        if (words != null && i >= 0 && i <= words!!.size - 1) {
            currentIndex = i
            adapter!!.selectedPosition = i
            adapter!!.notifyDataSetChanged()
            // The first row scrolls the list to the top; any other row scrolls toward position i +
            // 3.
            if (currentIndex == 0) {
                listView!!.scrollTo(0, 0)
            } else {
                listView!!.smoothScrollToPosition(i + 3)
            }
            state = 2
            val word = words!![currentIndex] as EntryProWord?
            val callback = CompletionCallback(this, 1)
            if (word != null && !isFinishing) {
                Handler().postDelayed(WordPlayTask(this, word, callback), 120)
            }
            return
        }
        stopPlayback()
    }

    override fun playSampleAt(position: Int) {
        stopPlayback()
        // Plays the line's sample by name through playAudio with state 3 and CompletionCallback 2.
        if (words != null && position <= words!!.size - 1) {
            state = 3
            playAudio((words!![position] as EntryProWord).getName(), CompletionCallback(this, 2))
        }
    }

    override fun playWord(word: EntryProWord) {
        stopPlayback()
        playWordAudio(word, null)
    }

    /**
     * Runs under the shared lock. An empty name returns false. With a recognizer, it sets state 2,
     * schedules ActivityTask after 500 ms, records the word and its index, and starts recognition
     * with the timeout from timeoutFor. Without a recognizer it shows an error and returns false.
     */
    override fun startRecognition(word: EntryProWord?): Boolean {
        synchronized("BaseActivityPro") {
            if (word == null || word.getName() == "") {
                return false
            }
            if (recognizer != null) {
                state = 2
                Handler().postDelayed(ActivityTask(this, 2), 500)
                currentWord = word
                var index = 0

                // The match is by identity (===), and the index stays 0 if the word object is not
                // in words.
                for (i in 0 until words!!.size) {
                    if (word === words!![i]) {
                        index = i
                        break
                    }
                }
                currentIndex = index
                val timeout = timeoutFor(word.getName())
                val name = word.getName()
                return recognizer!!.startRecognition(timeout, name)
            }
            AppHelper.showTitledText(this, getString(2131755281), getString(R.string.error_recording))
        }
        return false
    }

    override fun stopPlayback() {
        // Bumps playVersion, resets state to 0, pauses the audio, ends recording and recognition,
        // and clears the row highlight.
        synchronized("BaseActivityPro") {
            playVersion++
            state = 0
            releaseAudio()
            if (recognizer != null) {
                recognizer!!.finishRecognition()
            }
            adapter!!.selectedPosition = -1
            adapter!!.clearRecording()
        }
    }

    fun scoreAttempt(result: String?): Int {
        // The trying count is passed before it is incremented. Example: partials reached 3 and the
        // final result scores 1, so star is 3. bestScore is reset so the next attempt starts from
        // 0. The word is saved and the title refreshed.
        val score = SpeechRecognizer.computeScore(currentWord!!.nameId, result, currentWord!!.trying, packageName, 0)
        val star = if (score < bestScore) bestScore else score
        bestScore = 0
        currentWord!!.trying += 1
        currentWord!!.star = star
        database.saveWord(currentWord)
        updateTitle()
        return star
    }

    override fun updateTitle() {
        if (words == null) {
            return
        }
        var name = lesson!!.name
        // An empty lesson name is replaced with the label_pro string; the action bar title mirrors
        // titleView.
        if (name == "") {
            name = getString(R.string.label_pro)
        }
        titleView!!.setText(name)
        if (actionBar != null) {
            title = titleView!!.text
        }
    }

    fun releaseAudio() {
        // The player is paused, not released, so it stays prepared for later seeks. The recording
        // thread is interrupted and its flag and reference are cleared.
        if (player != null && player!!.isPlaying) {
            player!!.pause()
        }
        if (recorder != null) {
            val thread = recorder!!.recordThread
            if (thread != null) {
                try {
                    thread.interrupt()
                } catch (exception: Exception) {
                }
            }
            recorder!!.recording = false
            recorder!!.recordThread = null
        }
    }

    override fun restoreState() {
        super.restoreState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // finish() releases it too; this covers an activity destroyed without finish.
        player?.release()
        player = null
    }

    companion object {
        const val START_INDEX = 0

        @JvmStatic
        fun playWordAt(conversation: ActivityProConversation, position: Int) {
            val words = conversation.words
            if (words != null && position >= 0 && position <= words.size - 1) {
                conversation.currentIndex = position
                val adapter = conversation.adapter
                adapter!!.selectedPosition = position
                adapter.notifyDataSetChanged()
                val firstVisiblePosition = conversation.listView!!.firstVisiblePosition
                val lastVisiblePosition = conversation.listView!!.lastVisiblePosition
                var i = conversation.currentIndex
                // A row strictly inside the visible range, and neither the first nor the last
                // line, scrolls two rows further; otherwise the scroll targets the index itself.
                // Example: visible 2..8 and index 5 scroll to 7.
                if (i < lastVisiblePosition && i > firstVisiblePosition) {
                    if (i != 0 && i != conversation.words!!.size - 1) {
                        i = conversation.currentIndex + 2
                    } else {
                        i = conversation.currentIndex
                    }
                }
                conversation.listView!!.smoothScrollToPosition(i)
                val word = conversation.words!![conversation.currentIndex] as EntryProWord?
                val callback = CompletionCallback(conversation, 0)
                if (word != null && !conversation.isFinishing) {
                    if (word.getCharacter() == 1) {
                        conversation.playAudio(word.getName(), callback)
                    } else {
                        conversation.playWordAudio(word, callback)
                    }
                }
            } else if (BaseActivityPro.state == 1) {
                conversation.playButton!!.performClick()
            }
        }

        // Drops `size` randomly picked words (picks may repeat) from the space-separated text
        @JvmStatic
        fun omitRandomWords(size: Int, text: String): String {
            if (size <= 0) {
                return text
            }
            val split = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
            val omitted = IntArray(size)

            for (i in 0 until size) {
                // Math.random is below 1, so random is at most split.size − 1. The check and the
                // clamp keep pick at least 0, which also covers an empty split.
                var pick = split.size - 1
                val random = (Math.random() * split.size).toInt()
                if (random <= pick) {
                    pick = random
                }
                if (pick < 0) {
                    pick = 0
                }
                omitted[i] = pick
            }
            var result = ""

            for (j in split.indices) {
                var k = 0
                // k reaches size only when index j matches none of the picks, and only then is the
                // word kept.
                while (k < size && omitted[k] != j) {
                    k++
                }
                if (k >= size) {
                    result = result + split[j] + " "
                }
            }
            // Trims the trailing space; the result is empty when every word was dropped, and the
            // grammar builder stops adding variants at that point.
            return result.trim { it <= ' ' }
        }
    }
}
