/*
 * A row view that shows a word and its meanings, hiding each one when it is blank. Clicking a word
 * text view looks it up. The target comes from v_2.z, or the app language code when that is empty.
 * "vi" goes to launchDictionaryWord; any other target starts a popup translation activity if the
 * network is available.
 */
package app.translate.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.login.v_2
import com.elvetra.libs.translate.PopupDictionaryActivity
import com.vn.solrirex.R
import app.util.AppHelper
import ads.AppUtils

class WordLayout(context: Context) : LinearLayout(context), View.OnClickListener 
{ @JvmField var wordView: TextView? = null
@JvmField var meaningView: TextView? = null
@JvmField var activity: Activity? = null

fun setTexts(word: String?, meanings: String?): Unit 
{ val textView = this.wordView!!
  // Text made only of whitespace counts as blank, so "  " hides the view.
  if(word!=null && word.trim()!="") { textView.visibility = VISIBLE
   textView.text = word }
  else
   textView.visibility = GONE
  val textView2 = this.meaningView!!
  if(meanings!=null && meanings.trim()!="") { textView2.visibility = VISIBLE
   textView2.text = meanings }
  else
   textView2.visibility = GONE }

// The clicked view must be a TextView. If activity is null, no popup is started.
override fun onClick(view: View): Unit 
{ val textView = view as TextView
  val activity = this.activity
  var to = v_2.z(activity)
  if(to=="") to = AppUtils.getLanguageCode()
  if(to=="vi") AppUtils.launchDictionaryWord(activity, textView.text.toString().trim())
  else { val word = textView.text.toString().trim()
    if(activity!=null) { if(AppUtils.isNetworkAvailable(activity)) { val intent = Intent(activity, PopupDictionaryActivity::class.java)
     intent.putExtra("EXTRA_WORD", word)
     to = v_2.z(activity)
     if(to=="") to = AppUtils.getLanguageCode()
     intent.putExtra("EXTRA_TO", to)
     activity.startActivity(intent) }
    else
     AppHelper.showMessage(R.string.err_text_network_unavailable, activity) } }}}
