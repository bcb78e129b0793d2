/*
 * Collects stateless helpers used across the app. fetchJsonObject downloads an address up to
 * twice, parses the body as a JSONObject and hands the result to a Handler as the message obj.
 * fetchTranslation downloads a translation response and flattens it into one string. Each show
 * function builds an AlertDialog with an OK button wired to a DismissClickListener, or, in the
 * notify variants, to a MessageClickListener that carries the Handler; all of them skip a null
 * context or a finishing Activity.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import com.vn.solrirex.R
import com.vn.solrirex.SettingActivity
import ads.AppUtils
import ads.DismissClickListener
import ads.MessageClickListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * Static helpers of the app: message dialogs, the logout and backup JSON fetch, translation.
 */
object AppHelper {

/**
 * Nothing is sent when the address is null. When both fetches fail or neither parses, the handler
 * receives a message whose obj is null.
 */
@JvmStatic
fun fetchJsonObject(
            handler: Handler?,
            address: String?) {
    if (address == null) return
    // In the first attempt, a null body and a body that fails to parse both leave jsonObject null,
    // which triggers the retry below.
    val body= AppUtils.fetchUrlBody(address)
    var jsonObject:JSONObject? = null
    if (body != null) {
        try
        {
            jsonObject= JSONObject(body)
        } catch (e:Exception){
            // not valid JSON; stays null
        }
    }
    // The retry runs only when the first attempt produced no object, so a good first body costs
    // one fetch and a bad one costs two.
    if (jsonObject==null) {
        // second attempt
        val data= AppUtils.fetchUrlBody(address)
        if (data != null) {
            try
            {
                jsonObject= JSONObject(data)
            } catch (e:Exception){
                // not valid JSON; stays null
            }
        }
    }
    if (handler != null) {
        // obtainMessage ties the message to this handler, so sendToTarget delivers it on the
        // handler's own thread; with a null handler the fetched result goes nowhere.
        val msg = handler.obtainMessage()
        msg.obj = jsonObject
        msg.sendToTarget()
    }
    jsonObject.toString()
}

/**
 * Example: the body ["Bonjour"] returns "Bonjour" unchanged, while [[["NS","x"]]] flattens to "NS"
 * and is returned as an empty string.
 */
@JvmStatic
fun fetchTranslation(
            translationUrl: String
        ): String {
            // Two response shapes are handled: a JSON array, or an object with a "sentences"
            // array. Parse errors are swallowed, and whatever was gathered before the error is
            // kept.
            var translation = ""
            val resp = AppUtils.fetchUrlBody(translationUrl)
            // Only the first character decides the shape; a body that starts with anything else,
            // such as a space, takes neither branch and gives an empty string.
            if (resp.startsWith("[")) {
                try {
                    var jsonArray = JSONArray(resp)
                    // A plain string as the first element is returned as it is, skipping the trim
                    // and the "NS" check.
                    if (jsonArray.get(0) is String) {
                        return jsonArray.optString(0)
                    } else {
                        // Otherwise the first element must itself be an array, holding one entry
                        // for each sentence part.
                        jsonArray = jsonArray.getJSONArray(0)
                        for (i in 0 until jsonArray.length()) {
                            var sentence = jsonArray.getJSONArray(i)
                            // Nested arrays are descended to the innermost first element. For
                            // example, [[["Hi ","a"],["there","b"]]] yields "Hi " + "there" = "Hi
                            // there".
                            while (sentence != null && sentence.length() > 0 && sentence.get(0) is JSONArray) {
                                sentence = sentence.getJSONArray(0)
                            }
                            if (sentence != null && sentence.length() > 0) {
                                translation += sentence.optString(0)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            } else if (resp.startsWith("{")) {
                try {
                    val jsonObject = JSONObject(resp)
                    val sentences = jsonObject.getJSONArray("sentences")
                    for (i in 0 until sentences.length()) {
                        val sentence = sentences.getJSONObject(i)
                        // optString returns an empty string for a missing "trans", so that part
                        // adds nothing; {"sentences":[{"trans":"Hi
                        // "},{"orig":"x"},{"trans":"there"}]} gives "Hi there".
                        val trans = sentence.optString("trans")
                        translation += trans
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }
            // This strips control characters as well as spaces from both ends.
            translation = translation.trim { it <= ' ' }
            // The exact result "NS" is treated as no translation.
            return if (translation == "NS") "" else translation
        }

@JvmStatic
fun showMessage(textId: Int,
      m_context: android.content.Context?) {
    if (m_context == null) return
    // A dialog is skipped for a finishing Activity, whose window may already be gone.
    if (m_context is Activity && m_context.isFinishing) {
        return
    }
    val builder = AlertDialog.Builder(m_context)
    builder.setMessage(textId)
    // Each helper gives DismissClickListener its own number: 1 here, 3 in showText, 0 in
    // showTitledText and 4 in showSettingsTakeEffect.
    builder.setPositiveButton(m_context!!.resources.getString(R.string.ok), DismissClickListener(1))
    // Unlike the other dialog helpers here, a failure in show() is not caught, so it propagates to
    // the caller.
    builder.show()
}

@JvmStatic
fun showMessageAndNotify(m_context: android.content.Context?,
      m_messageHandler: Handler?,
      textId: Int) {
    if (m_context == null) return
    if (m_context is Activity && m_context.isFinishing) {
        return
    }
    val builder = AlertDialog.Builder(m_context)
    builder.setMessage(textId)
    // The OK button's MessageClickListener is built with mode 0 and the caller's handler, which
    // may be null; showTextAndNotify uses mode 1 with the same kind of handler.
    builder.setPositiveButton(m_context!!.resources.getString(R.string.ok),
        MessageClickListener(0, m_messageHandler))
    try {
        builder.show()
    } catch (w: Exception) {
        // the dialog could not be shown; ignored
    }
}

@JvmStatic
fun showText(m_context: android.content.Context?,
      text: String?) {
    if (m_context == null) return
    if (m_context is Activity && m_context.isFinishing) {
        return
    }
    val builder = AlertDialog.Builder(m_context)
    // Unlike showTitledText, a null or empty text is set as it is rather than skipped.
    builder.setMessage(text)
    builder.setPositiveButton(m_context!!.resources.getString(R.string.ok), DismissClickListener(3))
    try {
        builder.show()
    } catch (w: Exception) {
        // the dialog could not be shown; ignored
    }
}

@JvmStatic
fun showTitledText(m_context: android.content.Context?,
      title: String?,
      text: String?) {
    if (m_context == null) return
    if (m_context is Activity && m_context.isFinishing) {
        return
    }
    val builder = AlertDialog.Builder(m_context)
    // A null or empty title or message is left unset, so the dialog omits that part.
    if (title != null && title != "") builder.setTitle(title)
    if (text != null && text != "") builder.setMessage(text)
    builder.setPositiveButton(m_context!!.resources.getString(R.string.ok), DismissClickListener(0))
    try {
        builder.show()
    } catch (w: Exception) {
        // the dialog could not be shown; ignored
    }
}

@JvmStatic
fun showSettingsTakeEffect(context: SettingActivity?) {
    if (context == null) return
    if (context.isFinishing) {
        return
    }
    // Title and message both come from resources, so callers pass only the settings screen.
    val builder = AlertDialog.Builder(context)
    builder.setTitle(R.string.preferencesSettings)
    builder.setMessage(R.string.preferencesTakeEffect)
    builder.setPositiveButton(context.resources.getString(R.string.ok), DismissClickListener(4))
    try {
        builder.show()
    } catch (w: Exception) {
        // the dialog could not be shown; ignored
    }
}

@JvmStatic
fun showTextAndNotify(text: String?,
      m_context: android.content.Context?,
      m_messageHandler: Handler?) {
    if (m_context == null) return
    if (m_context is Activity && m_context.isFinishing) {
        return
    }
    val builder = AlertDialog.Builder(m_context)
    builder.setMessage(text)
    // Works like showMessageAndNotify, but with a literal text in place of a resource id and
    // MessageClickListener mode 1 in place of mode 0.
    builder.setPositiveButton(m_context!!.resources.getString(R.string.ok),
        MessageClickListener(1, m_messageHandler))
    try {
        builder.show()
    } catch (w: Exception) {
        // the dialog could not be shown; ignored
    }
}
}
