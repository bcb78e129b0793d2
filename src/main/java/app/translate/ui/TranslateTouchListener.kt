/*
 * Touch handler shared by three screens, chosen by mode. Mode 0 opens the popup's main panel and
 * hides its keyboard on every event. Mode 1, on finger lift, takes the word under the touch in the
 * sentence view and sends it either to launchDictionaryWord or to a popup translation. Other modes
 * hide the search fragment's keyboard on press.
 */
package app.translate.ui

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.facebook.login.v_2
import com.elvetra.libs.translate.PopupDictionaryActivity
import com.elvetra.libs.translate.TranslateActivityV2
import com.vn.solrirex.R
import app.util.AppHelper
import app.ui.SearchFragment
import ads.AppUtils

/**
 * mode decides what owner is cast to: 0 popup activity, 1 translate screen, otherwise search
 * fragment; a mismatched pair fails the cast.
 */
class TranslateTouchListener(val owner: Any, val mode: Int) : View.OnTouchListener 
{ override fun onTouch(view: View, event: MotionEvent): Boolean 
{ when(mode) 
{ 0->{ val activity = owner as PopupDictionaryActivity
    activity.showMainPanel()
    AppUtils.hideKeyboard(activity.applicationContext, activity.searchInput)
    // Returning false lets the view still run its own touch handling.
    return false }
1->{ if(event.action==MotionEvent.ACTION_UP) { val activity = owner as TranslateActivityV2
    // The touch point becomes a character offset, and the word around that offset is extracted.
    val index = activity.sentenceView.getOffsetForPosition(event.x, event.y)
    val word = AppUtils.extractWordAt(activity.sentenceView.text.toString(), index, true)
    if(word.length>=1) {
    var to = v_2.z(activity)
    val code = AppUtils.getLanguageCode()
    // When v_2.z gives an empty string, the app language code is used instead. A "vi" result in
    // either branch goes to launchDictionaryWord and skips the popup.
    if(to=="") { if(code=="vi") { AppUtils.launchDictionaryWord(activity, word); return true }; to = code }
    else
    if(to=="vi") { AppUtils.launchDictionaryWord(activity, word); return true }
    if(AppUtils.isNetworkAvailable(activity)) { val intent = Intent(activity, PopupDictionaryActivity::class.java)
     intent.putExtra("EXTRA_WORD", word)
     intent.putExtra("EXTRA_TO", to)
     activity.startActivity(intent) }
    else
     AppHelper.showMessage(R.string.err_text_network_unavailable, activity) } } 
     // Mode 1 consumes every event, including ones other than lift and ones where no word was
     // found.
     return true }
else->{ if(event.action==MotionEvent.ACTION_DOWN) { val fragment = owner as SearchFragment
    AppUtils.hideKeyboard(fragment.activity, fragment.searchInput) }
    return false } } } }
