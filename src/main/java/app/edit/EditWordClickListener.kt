/*
 * Drives the buttons of a BaseEditWordActivity by reading its input views directly. A save first
 * checks the trimmed word and meaning, then copies every input into activity.entry and hands the
 * entry back with RESULT_OK. The pronunciation passes through the class-level
 * BaseEditWordActivity.pronunciation field on the way.
 */
package app.edit

import android.app.Activity
import android.content.Intent
import android.view.View
import com.elvetra.libs.BaseEditWordActivity
import com.elvetra.libs.R
import app.util.AppHelper

/**
 * Actions 0 and 1 both close the screen. Any other action validates the input, writes it into
 * the entry and returns the entry to the caller.
 */
class EditWordClickListener(val activity: BaseEditWordActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.finish()
            }
            else -> {
                // The trim predicate drops every character up to and including space, control
                // characters too, so an input of only spaces or tabs counts as blank and shows
                // missing_word.
                val nameCheck = activity.wordInput.text.toString().trim { it <= ' ' }
                val meanCheck = activity.meaningInput.text.toString().trim { it <= ' ' }
                if (nameCheck == "") {
                    AppHelper.showMessage(R.string.missing_word, activity)
                } else if (meanCheck == "") {
                    AppHelper.showMessage(R.string.missing_meaing, activity)
                } else {
                    // The untrimmed text is what gets saved: " cat " passes the check as "cat" but
                    // is stored with its spaces.
                    val name = activity.wordInput.text.toString()
                    val mean = activity.meaningInput.text.toString()

                    val wordType = activity.wordTypeInput.text.toString()
                    // This class-level field keeps the last saved pronunciation after the screen
                    // closes.
                    BaseEditWordActivity.pronunciation = activity.pronunciationView.text.toString()
                    if (name == "") {
                        AppHelper.showMessage(R.string.missing_word, activity)
                    } else if (mean == "") {
                        AppHelper.showMessage(R.string.missing_meaing, activity)
                    } else {
                        // The edited entry goes back to the caller as the "entry" it was started with.
                        activity.entry.name = name
                        activity.entry.mean = mean
                        activity.entry.setWordType(wordType)
                        activity.entry.setPro(BaseEditWordActivity.pronunciation)
                        activity.entry.setExample_en(activity.exampleInput.text.toString())
                        activity.entry.setExample_vi(activity.noteInput.text.toString())
                        activity.setResult(Activity.RESULT_OK, Intent().putExtra("entry", activity.entry))
                        activity.finish()
                    }
                }
            }
        }
    }
}
