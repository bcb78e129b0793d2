/*
 * Runs one background request, chosen by the request's messId, and hands the result to a Handler
 * once the background work finishes. Ids 4 and 5 read a cached JSON category list or video list
 * from shared preferences, or download it, and turn the items into entry objects. Id 7 tries a
 * chain of translation services until one returns non-empty text, and id 8 parses an ad XML file.
 * doInBackground always returns a WebserviceMess whose data holds the list or Mean. onPostExecute
 * posts it under the request's messId unless the task was cancelled.
 */
package app.task

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.text.Html
import com.facebook.login.v_2
import app.util.AdDownloadRunnable
import com.elvetra.libs.R
import com.elvetra.libs.entry.AdEntry
import com.elvetra.libs.entry.Mean
import com.elvetra.libs.entry.TranslateEntry
import com.elvetra.libs.entry.VideoCategoryEntry
import com.elvetra.libs.entry.VideoEntry
import com.elvetra.libs.entry.WebserviceMess
import ads.AppSettings
import ads.AppUtils
import ads.UserAgents
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import app.util.AppHelper
import app.util.AppPreferences
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * request must be non-null because doInBackground and onPostExecute dereference it with !!.
 * handler may be null, in which case the result is computed and then dropped.
 */
class WebserviceTask(val context: Context, val handler: Handler?, val request: WebserviceMess?) : AsyncTask<Void?, Void?, Any?>() {
    var progressDialog: ProgressDialog? = null
    /**
     * Because this is a constant false, onPreExecute always builds a ProgressDialog but never
     * shows it or attaches the cancel listener.
     */
    val showDialog: Boolean = false

    init {
        System.gc()
    }

    override fun onCancelled() {
        super.onCancelled()
    }

    /**
     * Does nothing when there is no dialog, and also returns early while the owning Activity is
     * finishing, which leaves the field set. Any exception from dismiss is ignored, and clearing
     * the field makes a second call a no-op.
     */
    fun dismissDialog() {
        if (null != progressDialog) {
            if (context is Activity && context.isFinishing) {
                return
            }
            try {
                progressDialog!!.dismiss()
            } catch (ex: Exception) {
            }
            progressDialog = null
        }
    }

    override fun onPreExecute() {
        progressDialog = ProgressDialog(context)
        if (showDialog) {
            progressDialog!!.setTitle(null)
            progressDialog!!.setMessage(null)
            progressDialog!!.show()
            progressDialog!!.setCancelable(false)
            progressDialog!!.setOnCancelListener(ProgressCancelListener(this))
        }
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): Any {
        var result = WebserviceMess()
        // A messId that matches no branch returns a fresh WebserviceMess with only its default
        // fields.
        when (request!!.messId) {
            4 -> {
                result = WebserviceMess()
                val cateList = ArrayList<VideoCategoryEntry>()
                result.data = cateList
                // An empty stored value counts as a cache miss and triggers a download.
                var data = context.getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE).getString("CACHE_VIDEO_LIST", "")
                // This stays "" when the text came from preferences, so the check below only saves
                // text that was just downloaded.
                var cached: String? = ""
                if (data!!.isEmpty()) {
                    data = AppUtils.fetchUrlBody("http://video.vendor.example/video/json/cate.json")
                    cached = data
                }
                var jArr: JSONArray? = null
                try {
                    // The expected shape is {"data":{"items":[...]}}. Malformed JSON or a missing
                    // key leaves jArr null, and the branch returns an empty list.
                    val jObj = JSONObject(data!!).optJSONObject("data")
                    jArr = jObj?.optJSONArray("items")
                } catch (ex: Exception) {
                }
                if (jArr != null) {
                    val language = v_2.z(context)
                    for (i in 0 until jArr.length()) {
                        val item = VideoCategoryEntry(jArr.optJSONObject(i))
                        // Category 16 is only listed when the language is "vi"
                        if (item.id!! == "16" && language != "vi") {
                            continue
                        }
                        cateList.add(item)
                    }
                }
                // Saving only when at least one category was parsed keeps an empty or broken
                // download from being cached.
                if (cateList.isNotEmpty() && cached != "") {
                    AppPreferences.saveVideoList(context, "", cached)
                }
            }
            5 -> {
                result = WebserviceMess()
                val videoList = ArrayList<VideoEntry>()
                result.data = videoList
                // request.data must be the category id as a String. For example, "3" reads the key
                // CACHE_VIDEO_LIST3 and downloads cate3.json.
                val cateId = request.data as String
                var data = context.getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE).getString("CACHE_VIDEO_LIST" + cateId, "")
                var cached: String? = ""
                if (data!!.isEmpty()) {
                    data = AppUtils.fetchUrlBody(String.format("http://video.vendor.example/video/json/cate%s.json", cateId))
                    cached = data
                }
                var jArr: JSONArray? = null
                try {
                    val jObj = JSONObject(data!!).optJSONObject("data")
                    jArr = jObj?.optJSONArray("items")
                } catch (ex: Exception) {
                }
                if (jArr != null) {
                    val cacheFolder = context.getString(R.string.folder_cache_videos)
                    for (i in 0 until jArr.length()) {
                        val item = VideoEntry(jArr.optJSONObject(i))
                        // The local name is category_id + "_" + id + ".mp4", so category 3 and
                        // video 12 give "3_12.mp4". The path is only set when a File comes back.
                        val saveFile = v_2.getWritableFile(context, cacheFolder, item.category_id + "_" + item.id + ".mp4")
                        if (null != saveFile) {
                            item.setFile_path(saveFile.absolutePath)
                        }
                        // Items with a null or empty id are dropped, even though their file path
                        // was already computed.
                        if (null != item.id && "" != item.id) {
                            videoList.add(item)
                        }
                    }
                }
                //save cache video list if 1/ there's videos on the list, 2/ the data is retrieved from server
                if (videoList.isNotEmpty() && cached != "") {
                    AppPreferences.saveVideoList(context, cateId, cached)
                }
            }
            7 -> {
                // request.data must be a TranslateEntry for this branch.
                val item = request.data as TranslateEntry
                result = WebserviceMess()
                val mean = Mean()
                val english = item.word
                val from = item.from
                val to = item.to
                var word = english
                // If encoding fails, the word is used unencoded in the URL.
                try {
                    word = URLEncoder.encode(word, "UTF-8")
                } catch (e: Exception) {
                }
                // The service URL is a format string decoded from a string resource, filled with
                // from, to and the encoded word in that order.
                val serviceFormat = AppUtils.base64Decode(context.getString(R.string.data))
                val wServiceUrl = String.format(serviceFormat, from, to, word)
                var resultStr: String? = AppHelper.fetchTranslation(wServiceUrl)
                // A response that contains "</html>" is treated the same as an empty one, as a
                // failure.
                if (resultStr == "" || resultStr!!.contains("</html>")) resultStr = ""
                if (resultStr == "") {
                    // The word is reset to the original first, because it was already URL-encoded
                    // and encoding it again would double-encode it.
                    word = english
                    if (null != word) {
                        try {
                            word = URLEncoder.encode(word, "UTF-8")
                        } catch (e: Exception) {
                        }
                        val wServiceFormat2 = AppUtils.base64Decode(context.getString(R.string.data2))
                        val gServiceUrl = String.format(wServiceFormat2, from, to, word)
                        resultStr = AppHelper.fetchTranslation(gServiceUrl)
                        if (resultStr == "" || resultStr!!.contains("</html>")) resultStr = ""
                    }
                }
                // The third service is only tried 300000 ms (five minutes) after the last recorded
                // failure. For example, a failure stamped 200 s ago skips this step and leaves the
                // result "".
                if (resultStr == "") {
                    word = english
                    if (null != word) {
                        val appSettings = AppSettings.getInstance(context)
                        val elapsed = System.currentTimeMillis() - appSettings.lastPlayTime
                        if (elapsed > 300000L) {
                            try {
                                word = URLEncoder.encode(word, "UTF-8")
                            } catch (e: Exception) {
                            }
                            val gServiceUrl = String.format("https://clients4.google.com/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s", from, to, word)
                            resultStr = AppHelper.fetchTranslation(gServiceUrl)
                            // Only an empty response stamps lastPlayTime, so a success never
                            // delays the next attempt.
                            if (resultStr == "") {
                                val appSettings2 = AppSettings.getInstance(context)
                                appSettings2.lastPlayTime = System.currentTimeMillis()
                            }
                        } else {
                            resultStr = ""
                        }
                    } else {
                        resultStr = ""
                    }
                }
                // This is the last fallback, with its own 120000 ms (two-minute) cool-down kept in
                // lastSpeakTime.
                if (resultStr == "") {
                    word = english
                    val appSettings = AppSettings.getInstance(context)
                    val elapsed = System.currentTimeMillis() - appSettings.lastSpeakTime
                    if (elapsed > 120000L) {
                        val sb = StringBuilder()
                        try {
                            word = URLEncoder.encode(word, "UTF-8")
                        } catch (e: Exception) {
                        }
                        var urlConnection: HttpURLConnection? = null
                        try {
                            val myUrl = String.format("http://mymemory.translated.net/api/get?q=%s&langpair=%s|%s", word, from, to)
                            val url = URL(myUrl)
                            urlConnection = url.openConnection() as HttpURLConnection
                            // The connect timeout is 12 seconds.
                            urlConnection.connectTimeout = 1000 * 12
                            val userAgents = UserAgents.agents
                            // The agent is chosen by the current milliseconds modulo the list
                            // size. With 10 agents and a time ending in ...1237, index 7 is used.
                            // An empty list would make the modulo throw.
                            val index = System.currentTimeMillis() % userAgents!!.size
                            urlConnection.addRequestProperty("User-Agent", userAgents[index.toInt()])
                            val buffer = BufferedReader(InputStreamReader(urlConnection.inputStream, StandardCharsets.UTF_8))
                            var tempStr: String?
                            while (buffer.readLine().also { tempStr = it } != null) {
                                sb.append(tempStr)
                            }
                            buffer.close()
                        } catch (e: Exception) {
                            e.toString()
                        }
                        // Disconnect runs whether or not the read succeeded.
                        if (null != urlConnection) {
                            try {
                                urlConnection.disconnect()
                            } catch (ex: Exception) {
                                ex.toString()
                            }
                        }
                        val html = sb.toString()
                        val htmlLower = html.lowercase(Locale.getDefault())
                        // A lowercase body that contains either marker is rejected without
                        // stamping lastSpeakTime.
                        if (htmlLower.contains("translated.net") || htmlLower.contains("https:")) {
                            resultStr = ""
                        } else {
                            var text: String? = null
                            // Without a "matches" array the result stays empty and the time is not recorded
                            var hasMatches = true
                            try {
                                // Only the first match whose reference names one of the three
                                // markers is used. The other matches are ignored.
                                val matches = JSONObject(html).optJSONArray("matches")
                                if (null != matches) {
                                    for (i in 0 until matches.length()) {
                                        val jData = matches.getJSONObject(i)
                                        if (null != jData) {
                                            val ref = jData.optString("reference")
                                            if (null != ref && (ref.contains("Microsoft") || ref.contains("Google") || ref.contains("Machine"))) {
                                                text = jData.optString("translation")
                                                break
                                            }
                                        }
                                    }
                                } else {
                                    hasMatches = false
                                }
                            } catch (e: JSONException) {
                                e.toString()
                            }
                            if (!hasMatches) {
                                resultStr = ""
                            } else {
                                if (text == null) {
                                    text = ""
                                }
                                // Tags and entities are stripped, and characters up to and
                                // including the space are trimmed. Devices before API 24 use the
                                // older fromHtml overload.
                                resultStr = when {
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim { it <= ' ' }
                                    else -> Html.fromHtml(text).toString().trim { it <= ' ' }
                                }
                                if (resultStr == "") {
                                    val appSettings2 = AppSettings.getInstance(context)
                                    appSettings2.lastSpeakTime = System.currentTimeMillis()
                                }
                            }
                        }
                    } else {
                        resultStr = ""
                    }
                }
                // The Mean is always returned, holding "" when every service failed or was
                // skipped.
                mean.setMeanMain(resultStr)
                result.data = mean
            }
            8 -> {
                // The same file name is used both in the URL and as the local file under "ads".
                val url = "http://download.vendor.example/ad/national/" + AppUtils.getAdPopupFileName(context)
                val fileName = AppUtils.getAdPopupFileName(context)
                val adFile = v_2.findFile(context, "ads", fileName)
                // If a local copy exists, it is parsed now and refreshed by AdDownloadRunnable on
                // a new thread, so the fresh copy only shows on a later run. Without a copy, the
                // download blocks before parsing.
                if (null != adFile) {
                    result = downloadAppsList(fileName)
                    val downloadThread = Thread(AdDownloadRunnable(this, 1, url, fileName))
                    downloadThread.start()
                } else {
                    downloadAd(url, fileName)
                    result = downloadAppsList(fileName)
                }
            }
        }
        return result
    }

    /**
     * Does nothing when there is no network or no writable File, so the parse that follows finds
     * no file and returns an empty list.
     */
    fun downloadAd(url: String?, fileName: String?) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return
        }
        val saveFile = v_2.getWritableFile(context, "ads", fileName)
        if (null == saveFile) {
            return
        }
        AppUtils.downloadFile(context, saveFile, url, "ads")
    }

    /**
     * Unlike the other branches, this sets result.messId. A missing file returns that result with
     * no data assigned.
     */
    fun downloadAppsList(fileName: String?): WebserviceMess {
        val result = WebserviceMess()
        result.messId = request!!.messId
        val list: MutableList<AdEntry> = ArrayList()
        var fis: FileInputStream? = null
        try {
            val saveFile = v_2.findFile(context, "ads", fileName)
            if (null == saveFile) {
                return result
            }
            fis = FileInputStream(saveFile.path)
            val xmlFactoryObject = XmlPullParserFactory.newInstance()
            val myparser = xmlFactoryObject.newPullParser()
            myparser.setInput(fis, "UTF-8")
            var event = myparser.eventType
            val myPack = context.packageName
            // Every parser event is visited, but only start tags named "ad" produce entries.
            // Nesting and text are ignored.
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        val tag = myparser.name
                        if (tag == "ad") {
                            val item = AdEntry()
                            try {
                                item.setAppname(myparser.getAttributeValue(null, "appname"))
                            } catch (e: Exception) {
                            }
                            try {
                                item.setIcon(myparser.getAttributeValue(null, "icon"))
                            } catch (e: Exception) {
                            }
                            try {
                                item.pack = myparser.getAttributeValue(null, "pack")
                            } catch (e: Exception) {
                            }
                            try {
                                val des = myparser.getAttributeValue(null, "des")
                                if (null != des) {
                                    // Literal backslash-n sequences in the attribute become real
                                    // newlines.
                                    item.setDes(des.replace("\\n", "\n"))
                                }
                            } catch (e: Exception) {
                            }
                            try {
                                // A missing or non-numeric num_popup throws inside this try and
                                // leaves the entry's default value.
                                val num = myparser.getAttributeValue(null, "num_popup")
                                item.setNum_popup(num.toInt())
                            } catch (e: Exception) {
                            }
                            // Skip this app itself and packages already listed
                            if (item.pack!! != myPack) {
                                var exist = false
                                // The duplicate check is a linear scan, and the first entry for a
                                // package wins.
                                for (info in list) {
                                    if (info.pack == item.pack) {
                                        exist = true
                                        break
                                    }
                                }
                                if (!exist) list.add(item)
                            }
                        }
                    }
                    else -> {}
                }
                event = myparser.next()
            }
            fis.close()
        } catch (e: Exception) {
            e.toString()
            fis?.close()
        }
        result.data = list
        return result
    }

    override fun onPostExecute(result: Any?) {
        super.onPostExecute(result)
        // A cancelled task returns before both the message and dismissDialog.
        if (isCancelled) return
        if (handler != null) {
            // The message's what is the request's messId, so the receiver can tell which branch
            // produced obj.
            val message = handler.obtainMessage(request!!.messId)
            message.obj = result
            message.sendToTarget()
        }
        dismissDialog()
    }

    companion object {
        const val EMPTY_MODE = 0
    }
}
