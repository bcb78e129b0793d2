/*
 * Runs pronunciation practice for one lesson. onCreate lists the words, builds a JSGF grammar from
 * their names and sets up the recognizer when microphone permission is already granted.
 * startWordRecording stores currentWord and starts recognition, and results return through
 * onPartialResult, onResult, onTimeout and onError. Each scored attempt goes through scoreAttempt,
 * which saves the word's new star and refreshes the title. The static BaseActivityPro.state holds
 * the phase: it is set to 2 when recording starts, 3 when practice starts and 0 when recognition
 * ends.
 */
package com.dordalia

import ads.AdManager
import ads.AppUtils
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.pro.ActivityClickListener
import app.pro.ActivityTask
import app.pro.LessonView
import app.pro.MediaPreparedListener
import app.pro.SpeechRecognizer
import app.pro.WordListAdapter
import app.util.OwnerRunnable
import app.util.CompletionRunnable
import com.facebook.login.v_2
import com.elvetra.libs.R
import com.elvetra.libs.entry.EntryProWord
import edu.cmu.pocketsphinx.PocketSphinxJNI
import app.util.AppHelper
import edu.cmu.pocketsphinx.Hypothesis

open class ActivityPro : BaseActivityPro(), View.OnClickListener {
    /**
     * One player is reused: playWordAudio resets it before each clip and replaces it if reset
     * throws, and onDestroy releases it.
     */
    var audioPlayer: MediaPlayer? = null

    final override fun onVolumeChanged(volume: Int) {

    }

    final override fun onError(e: Exception) {
        // An error ends the attempt without scoring it, so the word's trying and star stay as they
        // were.
        if (isFinishing) return
        // Locking on a string literal uses one interned object, so every instance, and any other
        // code that locks on "BaseActivityPro", shares this lock.
        synchronized("BaseActivityPro") {
            if (currentWord == null) return
            if (adapter == null || recognizer == null) return
            currentWord!!.setRecording(false)
            adapter!!.notifyDataSetChanged()
            // The final result that finishRecognition posts is not scored: onResult finds no word.
            currentWord = null
            recognizer!!.finishRecognition()
        }
    }

    final override fun onTimeout() {
        if (isFinishing) return
        synchronized("BaseActivityPro") {
            if (currentWord == null) return
            if (adapter == null || recognizer == null) return
            currentWord!!.setRecording(false)
            // A timeout counts as a failed attempt: an empty hypothesis is scored, so trying still
            // rises by one.
            scoreAttempt("")
            adapter!!.notifyDataSetChanged()
            currentWord = null
            recognizer!!.finishRecognition()
        }
    }

    final override fun startWordRecording(word: EntryProWord?): Boolean {
        synchronized("BaseActivityPro") {
            var result = false
            if (word == null) return false
            if (word.name == "") return false
            if (recognizer != null) {
                // State 2 is set before recognition starts, and ActivityTask(this, 2) is posted to
                // run 500 ms later on the current thread's looper.
                BaseActivityPro.state = 2
                Handler().postDelayed(ActivityTask(this, 2), 500)
                this.currentWord = word
                val timeout = timeoutFor(word.name)

                result = recognizer!!.startRecognition(timeout, word.name)
            } else
                AppHelper.showTitledText(this, getString(R.string.sorry),
                        getString(R.string.unsupported_feature))
            // With no recognizer, false is returned after the unsupported_feature message, and
            // state is left untouched.
            return result
        }
    }

    final override fun onResult(hypothesis: Hypothesis?) {
        if (isFinishing) return

        // State returns to 0 before the currentWord check, so even a result with no pending word
        // ends the recording phase.
        BaseActivityPro.state = 0
        if (currentWord == null) return
        if (adapter == null) return
        currentWord!!.setRecording(false)
        // A null hypothesis is a failure that is not scored, so trying does not change. A non-null
        // one is scored, and any score above 0 counts as correct.
        if (hypothesis != null) {
            val hypText = PocketSphinxJNI.Hypothesis_hypstr_get(hypothesis.pointer, hypothesis)
            val score = scoreAttempt(hypText)
            if (score > 0) {
                try {
                    correctSound?.start()
                } catch (e: Exception) {
                }

            } else {
                try {
                    wrongSound?.start()
                } catch (e: Exception) {
                }

                Toast.makeText(this, R.string.failed, Toast.LENGTH_LONG)
                        .show()
            }
        } else {
            try {
                wrongSound?.start()
            } catch (e: Exception) {
            }

            Toast.makeText(this, R.string.failed, Toast.LENGTH_LONG)
                    .show()
        }
        adapter!!.notifyDataSetChanged()
    }

    final override fun onPartialResult(hypothesis: Hypothesis?) {
        synchronized("BaseActivityPro") {
            if (hypothesis == null) return
            val hypText = PocketSphinxJNI.Hypothesis_hypstr_get(hypothesis.pointer, hypothesis)
            // A multi-word name such as "good morning" waits for the final result, while for a
            // single word the first non-empty partial hypothesis ends recognition at once.
            if (currentWord != null && currentWord!!.name.contains(" ")) return
            if (hypText != null && hypText.length > 0) {
                if (recognizer != null)
                    recognizer!!.finishRecognition()
            }
        }
    }

    final override fun stopRecording() {
        /**
         * Stop and cancel recognizer.
         */
        synchronized("BaseActivityPro") {
            playVersion++
            BaseActivityPro.state = 0
            if (recorder != null) {

                val recordThread = recorder!!.recordThread
                if (recordThread != null) {
                    try {
                        recordThread.interrupt()
                    } catch (e: Exception) {
                    }

                }
                recorder!!.recording = false
                recorder!!.recordThread = null
            }
            if (recognizer != null)
                recognizer!!.finishRecognition()
            if (adapter != null) {
                adapter!!.selectedPosition = -1
                adapter!!.clearRecording()
            }
        }
    }

    final override fun practiceWordAt(index: Int) {
        // Any running session is stopped first, so stopRecording's state 0 cannot overwrite the
        // state 3 set below.
        stopRecording()

        if (words == null) return
        if (index > words!!.size - 1) return
        BaseActivityPro.state = 3
        val word = words!![index] as EntryProWord
        speak(word.name, CompletionRunnable(14, this@ActivityPro, word))
    }

    final override fun playWordAudio(entry: EntryProWord?) {
        stopRecording()

        if (entry == null) return
        // Only one specific package plays the word's mp3 from the app assets; every other package
        // hands off to entry.playAudio with speaker.
        if (packageName == "com.elvetra.tienganhlop13") {
            var path = entry.mp3
            val soundName = entry.name
            if (path == null || path == "") {
                return
            }
            try {
                // If reset throws, the old player is dropped and a fresh MediaPlayer is created
                // below.
                if (audioPlayer != null) audioPlayer!!.reset()
            } catch (e: Exception) {
                audioPlayer = null
            }

            if (audioPlayer == null) audioPlayer = MediaPlayer()

            var assetFileDescriptor: AssetFileDescriptor? = null
            try {

                if (packageName == "com.elvetra.tienganhlop13") {

                    assetFileDescriptor = assets.openFd(path)
                    audioPlayer!!.setDataSource(assetFileDescriptor!!.fileDescriptor,
                            assetFileDescriptor.startOffset,
                            assetFileDescriptor.length)
                    // MediaPlayer permits closing the descriptor once setDataSource has returned.
                    assetFileDescriptor.close()
                } else
                    audioPlayer!!.setDataSource(path)

                audioPlayer!!.setOnPreparedListener(MediaPreparedListener(this, 0))
                // prepareAsync returns at once, and MediaPreparedListener(this, 0) is called when
                // preparation is done.
                audioPlayer!!.prepareAsync()
            } catch (e: Exception) {
                assetFileDescriptor?.close()

                // Any failure, such as a missing asset, falls back to speaking the word's name.
                speaker.speak(soundName)
            }

        } else
            entry.playAudio(this, speaker)
    }

    final override fun onSpeechEnd() {

    }

    final override fun onClick(v: View) {
        // Level buttons act only for one specific package name. They broadcast start_practice
        // inside this process with the words, the lesson and an id of 1, 2 or 3 for level_1,
        // level_2 or level_3. Any other view sends no id.
        if (packageName == "com.elvetra.phatamtienganh") {
            val intentHardPractice = Intent("start_practice")
            intentHardPractice.setPackage(packageName)
            intentHardPractice.putExtra("entries", words)
            intentHardPractice.putExtra("lesson", lesson)
            if (v.id == R.id.level_1)
                intentHardPractice.putExtra("id", 1)
            else if (v.id == R.id.level_2)
                intentHardPractice.putExtra("id", 2)
            else if (v.id == R.id.level_3)
                intentHardPractice.putExtra("id", 3)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentHardPractice)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The app name is picked from the package name: two exact names are checked first, then
        // substring matches in order, then a default.
        if (packageName == "elvetra.co.hoctienganhv2" || packageName == "elvetra.co.hoctienganh")
            appName = getString(R.string.app_name)
        else if (packageName.contains("phatam"))
            appName = getString(R.string.top_1000_advanced)
        else if (packageName.contains("tienganhlop13"))
            appName = getString(R.string.ontap)
        else
            appName = getString(R.string.top_1000_sp)

        setContentView(R.layout.base_activity_pro)
        // If the base class supplies no lesson or no words, the screen closes before any listener
        // or list is set up.
        if (lesson == null || words == null) {
            finish()
            return
        }

        Thread(OwnerRunnable(this, 9)).start()

        val allowDelete = intent.getBooleanExtra("allow_delete", false)
        if (allowDelete) {
            findViewById<View>(R.id.delete).visibility = View.VISIBLE
            findViewById<View>(R.id.delete).setOnClickListener(ActivityClickListener(this,
                    0))
        } else {
            findViewById<View>(R.id.delete).visibility = View.GONE
        }
        val headerColor = intent.getIntExtra("color",
                resources.getColor(R.color.red_dark))
        AppUtils.setStatusBarColor(this, headerColor)
        findViewById<View>(R.id.toolbar).setBackgroundColor(headerColor)
        findViewById<View>(R.id.back).setOnClickListener(ActivityClickListener(this, 1))
        findViewById<View>(R.id.play).visibility = View.GONE
        listView = findViewById<View>(R.id.lesson_list) as ListView
        listView.cacheColorHint = 0
        listView.setBackgroundColor(resources.getColor(R.color.light_gray))
        var headerView: View
        val displayLessonHeader = intent.getBooleanExtra("display_header",
                false)
        // An empty word list or a false display_header gives a spacer built with 4 instead of the
        // LessonView header, and a lesson id of -1 hides the header's description and level panel.
        if (words!!.size == 0 || !displayLessonHeader) {
            headerView = AppUtils.createSpacerView(4, this)
        } else {
            headerView = LessonView(this, lesson)
            headerView.findViewById<View>(R.id.level_1).setOnClickListener(this)
            headerView.findViewById<View>(R.id.level_2).setOnClickListener(this)
            headerView.findViewById<View>(R.id.level_3).setOnClickListener(this)
            if (lesson!!.id == -1) {
                (headerView as LessonView).description.visibility = View.GONE
                headerView.findViewById<View>(R.id.level_panel).visibility = View.GONE
            }
        }
        listView.addHeaderView(headerView)
        headerView = AppUtils.createSpacerView(100, this)
        listView.addFooterView(headerView)
        adapter = WordListAdapter(this, words!!)
        listView.adapter = adapter
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true)
        titleView = findViewById<View>(R.id.title) as TextView
        updateTitle()
        // Build the JSGF grammar from the lesson words

        if (words == null || words!!.size == 0)
            grammar = ""
        else {
            // For two names the grammar reads "#JSGF V1.0; grammar menu; public <item> = A | B ;",
            // where A and B are the normalize results, with one alternative per word in list
            // order.
            val sb = StringBuilder()
            sb.append("#JSGF V1.0;\n")
            sb.append("grammar menu;\n")
            sb.append(
                    "public <item> = " + SpeechRecognizer.normalize((
                            words!![0] as EntryProWord).name))
            for (i in 1 until words!!.size) {
                sb.append(
                        " | " + SpeechRecognizer.normalize((
                                words!![i] as EntryProWord).name))
            }
            sb.append(" ; \n")
            grammar = sb.toString()
        }
        // An empty lesson shows link_to_previous and returns before the banner, the permission
        // check and the setupRecognizer call.
        if (words!!.size == 0) {
            findViewById<View>(R.id.link_to_previous).visibility = View.VISIBLE
            listView.visibility = View.GONE
            return
        }
        // load ad
        AdManager.loadBanner(this,
                findViewById<View>(R.id.avc_root) as ViewGroup)

        // Check if user has given permission to record audio
        val permissionCheck = ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.RECORD_AUDIO)
        // setupRecognizer is called here only when RECORD_AUDIO is already granted; otherwise the
        // permission is requested with request code 1.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    1)
        } else {
            setupRecognizer()
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        audioPlayer?.release()
        audioPlayer = null
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home)
            finish()
        return true
    }

    final override fun onResume() {
        super.onResume()
        // No interstitial is shown when v_2.N(this) is true or v_2.K(this) is false.
        if (v_2.N(this) || !v_2.K(this))
            return

        val now = System.currentTimeMillis()
        // Otherwise the interstitial is skipped when the current time in milliseconds is a
        // multiple of 4: at 1000 it is skipped, and at 1001 it is shown.
        if (now % 4 == 0L)
            return
        AdManager.showInterstitial(this)
    }

    final override fun resetState() {
        super.resetState()
    }

    final override fun updateTitle() {
        if (words == null) return
        val nofStar = countStarredWords()
        val name = lesson.name
        // Lesson id 1401 and negative ids show only the word count, as "name (10)"; all others
        // show starred over total, as "name (3/10)".
        if (lesson.id == 1401 || lesson.id < 0)
            titleView.text = (name + " (" + words!!.size + ")")
        else
            titleView.text = "$name ($nofStar/${words!!.size})"
        if (actionBar != null) setTitle(titleView.text)
    }

    fun countStarredWords(): Int {
        if (words == null) return 0
        var result = 0
        for (i in 0 until words!!.size) {
            // Only a star above 2 counts here, so a word with star 3 is counted and one with star
            // 2 is not.
            if ((words!![i] as EntryProWord).star > 2)
                result++
        }
        return result
    }

    fun scoreAttempt(result: String?): Int {
        // The value from computeScore is the score. It receives trying before the increment, so
        // a first attempt passes 0. currentWord must not be null.
        val score = SpeechRecognizer.computeScore(currentWord!!.name, result,
                currentWord!!.trying, packageName, countStarredWords())
        // The star is overwritten with the latest score rather than kept at its best. A word at
        // star 3 that then scores 0 drops to 0 and leaves countStarredWords. The word is saved and
        // the title is refreshed after every scored attempt.
        currentWord!!.setTrying(currentWord!!.trying + 1)
        currentWord!!.setStar(score)
        database.saveWord(currentWord!!)

        updateTitle()
        return score
    }
}
