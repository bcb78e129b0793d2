/*
 * Shows one content entry from the launching intent as an HTML page in a WebView, with a favorite
 * button, a banner ad and an offline notice. onCreate binds the views and configures the WebView.
 * It then passes the base URL and page head through AppUtils.base64Decode, converts the entry data
 * once, and loads head plus data as one HTML document that fades in after a delay.
 * updateFavoriteIcon reads the favorite table to set both entry.is_fav and the button icon.
 * onDestroy tears down the WebView and the ad view, and onPause and onResume forward to the ad
 * view.
 */
package com.vn.solrirex

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import ads.AdManager
import ads.AppUtils
import ads.EmptyAnimationListener

import app.db.FavoriteDatabase
import app.db.SgkDatabase
import app.gif.UiMessageHandler
import app.ui.ContentClickListener
import app.ui.ContentHideRunnable
import app.web.DetailWebViewClient

import com.facebook.login.v_2
import com.google.android.gms.ads.AdView
import com.vn.solrirex.entry.ContentEntry

import java.util.Locale

import app.util.AppHelper

class ContentDetailActivity : Activity() {
    lateinit var titleView: TextView
    lateinit var entry: ContentEntry
    var contentWebView: WebView? = null
    lateinit var progressBar: ProgressBar
    lateinit var favoriteButton: ImageView
    lateinit var nameView: TextView
    var adView: AdView? = null
    lateinit var adContainer: ViewGroup

    /**
     * Both this and htmlHead are stored encoded, and onCreate replaces each with its decoded form.
     * This relies on onCreate running once per instance, so neither value is decoded twice.
     */
    var baseUrl = "aHR0cDovL2Rvd25sb2FkLnRmbGF0LnZuL3Nnay9kYXRhLw=="
    var htmlHead =
        "PGhlYWQ+PHN0eWxlPmltZ3ttYXgtd2lkdGg6MTAwJX0gYXVkaW97YmFja2dyb3VuZDojMjg4OGUxO3BhZGRpbmc6MTBweDtoZWlnaHQ6IDQ3cHg7fTwvc3R5bGU+PHNjcmlwdCB0eXBlPSJ0ZXh0L3gtbWF0aGpheC1jb25maWciPiAgTWF0aEpheC5IdWIuQ29uZmlnKHtDb21tb25IVE1MOiB7IGxpbmVicmVha3M6IHsgYXV0b21hdGljOiB0cnVlIH0gfSwiSFRNTC1DU1MiOiB7IHNob3dNYXRoTWVudTogZmFsc2UsIGxpbmVicmVha3M6IHsgYXV0b21hdGljOiB0cnVlIH0gfSxTVkc6IHsgbGluZWJyZWFrczogeyBhdXRvbWF0aWM6IHRydWUgfSB9fSk7TWF0aEpheC5IdWIuUXVldWUoZnVuY3Rpb24gKCkgeyAgICBkb2N1bWVudC5nZXRFbGVtZW50QnlJZCgiaGlkZV9wYWdlIikuc3R5bGUudmlzaWJpbGl0eSA9ICIiOyAgfSk7PC9zY3JpcHQ+PHNjcmlwdCB0eXBlPSJ0ZXh0L2phdmFzY3JpcHQiIGFzeW5jIHNyYz0iZmlsZTovLy9hbmRyb2lkX2Fzc2V0L01hdGhKYXgvTWF0aEpheC5qcz9jb25maWc9VGVYLUFNUy1NTUxfSFRNTG9yTU1MIj48L3NjcmlwdD48L2hlYWQ+PGJvZHkgc3R5bGU9InRleHQtYWxpZ246anVzdGlmeSI+"

    /**
     * Does nothing until entry is assigned, for example when onCreate finished early for lack of
     * an entry. Any row in fav_tbl with this id marks the entry a favorite. If the database handle
     * is null, the entry is treated as not a favorite. The cursor is closed inside the lock and
     * the database right after, before the icon is chosen.
     */
    fun updateFavoriteIcon() {
        if (this::entry.isInitialized) {
            val db = FavoriteDatabase(this)
            var isFav = false
            val id = this.entry.id.toLong()
            if (db.db != null) {
                synchronized("LoigiaiFavoriteDB") {
                    val sql = String.format(Locale.ENGLISH, "select 1 from fav_tbl WHERE id = %d ", id)
                    val cursor = db.db.rawQuery(sql, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        isFav = true
                    }
                    cursor?.close()
                }
            }
            this.entry.is_fav = isFav
            db.close()
            if (this.entry.is_fav) {
                this.favoriteButton.setImageResource(R.drawable.prioritiser)
            } else {
                this.favoriteButton.setImageResource(R.drawable.prioritiser_2)
            }
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // View setting
        v_2.countOpen(this)

        this.volumeControlStream = AudioManager.STREAM_MUSIC
        try {
            // If the layout cannot be inflated, the user is told and onCreate stops, leaving every
            // lateinit view unset.
            this.setContentView(2131492894)
        } catch (exception: Exception) {
            AppHelper.showMessageAndNotify(this, Handler(UiMessageHandler(this, 16)), R.string.error_can_not_load_content)
            return
        }
        this.findViewById<View>(2131296389).visibility = View.GONE
        this.findViewById<View>(2131296598).visibility = View.VISIBLE
        this.findViewById<View>(2131296598).setOnClickListener(ContentClickListener(this, 0))
        this.progressBar = this.findViewById<View>(2131296844) as ProgressBar
        this.favoriteButton = this.findViewById<View>(2131296608) as ImageView
        this.favoriteButton.setOnClickListener(ContentClickListener(this, 1))
        this.nameView = this.findViewById<View>(2131297048) as TextView
        this.findViewById<View>(2131297061) as TextView
        this.contentWebView = this.findViewById<View>(2131297097) as WebView
        this.contentWebView?.visibility = View.GONE
        this.contentWebView?.settings?.javaScriptEnabled = true
        // Cached pages are used even when expired, and the network is used only on a miss.
        this.contentWebView?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        this.contentWebView?.settings?.mediaPlaybackRequiresUserGesture = false
        this.contentWebView?.settings?.setSupportZoom(true)
        this.contentWebView?.settings?.builtInZoomControls = true
        this.contentWebView?.settings?.displayZoomControls = false
        // webViewClient is a property initialised with the instance, so it already exists when
        // onCreate reads it here.
        this.contentWebView?.webViewClient = webViewClient

        // Get data from intent
        val extraEntry = this.intent.getSerializableExtra("entry") as ContentEntry?
        if (extraEntry == null) {
            // Without an entry the activity closes; the views configured above stay, but no
            // content is loaded.
            this@ContentDetailActivity.finish()
            return
        }
        this.entry = extraEntry
        AppUtils.applyStatusBarTheme(this)
        this.titleView = this.findViewById<View>(2131297020) as TextView
        val title = this.intent.getStringExtra("title")
        // A title extra overrides the entry's name in the header, while nameView shows the entry
        // name either way.
        if (title != null) {
            titleView.text = title
        } else {
            titleView.text = entry.name
        }
        baseUrl = AppUtils.base64Decode(baseUrl)
        htmlHead = AppUtils.base64Decode(htmlHead)
        this.findViewById<View>(2131296669).visibility = View.VISIBLE
        this.nameView.text = this.entry.name
        // isDecode travels with the serialised entry, so data already converted by reverseHead is
        // not converted again.
        if (!this.entry.isDecode) {
            this.entry.data = SgkDatabase.reverseHead(entry.data)
            this.entry.isDecode = true
        }

        // load content into the web view
        // The page is htmlHead followed by the entry data, then the closing body and html tags.
        val postContent = "$htmlHead${this.entry.data}</body></html>"
        // baseUrl serves as the base for relative links and resources in the page, and no history
        // URL is given.
        this.contentWebView?.loadDataWithBaseURL(baseUrl, postContent, "text/html", "UTF-8", null)
        val webView: View? = this.contentWebView
        if (webView != null) {
            webView.visibility = View.VISIBLE
            // The view waits 1100 ms, then goes from alpha 0 to 1 over 400 ms, so it is fully
            // shown at 1500 ms. fillAfter keeps it opaque afterwards. The ContentHideRunnable
            // posted at 1100 ms fires as the fade begins.
            val animation: Animation = AlphaAnimation(0.0f, 1.0f)
            animation.setDuration(400L)
            animation.setStartOffset(1100L)
            animation.setFillBefore(false)
            animation.setFillAfter(true)
            animation.setAnimationListener(EmptyAnimationListener())
            webView.startAnimation(animation)
        }
        this.updateFavoriteIcon()
        Handler().postDelayed(ContentHideRunnable(this, 1), 1100)
        Thread(ContentHideRunnable(this, 0)).start()
        this.adContainer = this.findViewById<View>(2131296660) as ViewGroup
        // The banner is loaded only when v_2.N returns false. Otherwise adView stays null, which
        // the ?. calls in onPause, onResume and onDestroy allow for.
        if (!v_2.N(this)) {
            adView = AdManager.loadBanner(this, this.adContainer)
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            val prefs = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
            val warningCount = prefs.getInt("OFFLINE_WARNING", 0)
            // The offline toast is capped: the counter runs from 0 up to 6, so at most six
            // launches without network show it, and after that it never appears again.
            if (warningCount < 6) {
                Toast.makeText(this, R.string.msg_warn_network_unavailiable, Toast.LENGTH_LONG)
                    .show()
                val editor = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit()
                editor.putInt("OFFLINE_WARNING", warningCount + 1)
                editor.apply()
            }
        }
    }

    val webViewClient = DetailWebViewClient(this, 1)

    override fun onDestroy() {
        // JavaScript is turned off and loading stopped before destroy. The field is then set to
        // null so that no later ?. call reaches a destroyed WebView.
        this.contentWebView?.settings?.javaScriptEnabled = false
        this.contentWebView?.stopLoading()
        this.contentWebView?.destroy()
        this.contentWebView = null
        this.adView?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onPause() {
        super.onPause()
        this.adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        this.adView?.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
