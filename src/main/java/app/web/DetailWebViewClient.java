/*
 * Sends every link tapped in the content page to an external viewer through an ACTION_VIEW intent,
 * and always returns true so that the WebView itself never loads the link.
 */
package app.web;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vn.solrirex.ContentDetailActivity;

/**
 * Keeps the content page in the WebView: a tapped link opens in another app (the browser), since
 * the screen has no back navigation inside the WebView.
 */
public final class DetailWebViewClient extends WebViewClient {
    public final ContentDetailActivity activity;
    public final int mode;

    // Built while the activity is constructed, so it must not touch any view here.
    public DetailWebViewClient(ContentDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        } catch (Exception ex) {
            // No app can open the link; the page stays as it is.
        }
        // Returning true tells the WebView that the load is handled, even when no app accepted the
        // intent.
        return true;
    }
}
