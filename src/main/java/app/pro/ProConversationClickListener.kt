/*
 * Handles the conversation screen's buttons: action 0 closes it, action 1 opens
 * SettingSpeakingConversationActivity with the speaker names, and any other action toggles
 * playback through the shared BaseActivityPro.state. State 2 or 3 means a recording is running and
 * state 1 means a conversation is playing, and either one is stopped. From any other state,
 * playback starts only when enough words are starred.
 */
package app.pro

import android.content.Intent
import android.view.View
import com.dordalia.ActivityProConversation
import com.dordalia.BaseActivityPro
import com.elvetra.libs.R
import com.elvetra.libs.SettingSpeakingConversationActivity
import com.elvetra.libs.entry.EntryProWord
import app.util.AppHelper

class ProConversationClickListener(val activity: ActivityProConversation,
                                   val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // A session that is not idle gets a simulated play button tap before the settings
                // screen opens.
                if (!BaseActivityPro.isIdle()) {
                    activity.playButton!!.performClick()
                }
                // With no words or fewer than two, nothing else happens beyond that tap, and
                // playVersion is left unchanged.
                if (activity.words == null || activity.words!!.size < 2) {
                    return
                }
                activity.playVersion++
                val personsEntry = activity.persons!!.toArray(arrayOfNulls<String>(2))
                // toArray fills the two-slot array, or returns a new, larger one if persons holds
                // more than two names.
                val intent = Intent(activity, SettingSpeakingConversationActivity::class.java)
                intent.putExtra("persons", personsEntry)
                activity.startActivity(intent)
            }
            else -> {
                if (BaseActivityPro.state == 2 || BaseActivityPro.state == 3) {
                    // stop listening
                    activity.stopRecording()
                } else if (BaseActivityPro.state == 1) {
                    BaseActivityPro.state = 0
                    activity.adapter!!.showPlaying = true
                    activity.playButton!!.setImageResource(R.drawable.ic_play_conver)
                    activity.stopRecording()
                } else {
                    if (activity.words == null) {
                        AppHelper.showMessage(R.string.oops, activity)
                        return
                    }
                    // Only words with character 1 are counted, and a starred word here is one
                    // whose star is above 0.
                    var starCount = 0
                    var leftWordsCount = 0
                    for (i in 0 until activity.words!!.size) {
                        if ((activity.words!![i] as EntryProWord).character == 1) {
                            leftWordsCount++
                            if ((activity.words!![i] as EntryProWord).star > 0) {
                                starCount++
                            }
                        }
                    }
                    // Playback needs more than half of those words starred, using integer
                    // division. With 5 words, 5 / 2 is 2, so at least 3 stars are needed. With no
                    // such words, 0 > 0 fails and oops is shown.
                    if (starCount > leftWordsCount / 2) {
                        BaseActivityPro.state = 1
                        ActivityProConversation.playWordAt(activity, 0)
                        activity.adapter!!.showPlaying = false
                        activity.adapter!!.clearRecording()
                        activity.playButton!!
                                .setImageResource(R.drawable.ic_stop_conver)
                        return
                    }
                    AppHelper.showMessage(R.string.oops, activity)
                }
            }
        }
    }
}
