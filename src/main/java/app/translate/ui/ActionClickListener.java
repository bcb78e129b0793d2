/*
 * Handles the two toolbar buttons of TranslateActivity and holds the shared static lookUpOrCopy,
 * which TranslateActivityV2's listener also calls. For a look-up, the target language is taken
 * from v_2.z, and AppUtils.getLanguageCode is used instead when that result is an empty string.
 * Vietnamese goes to the local dictionary word screen without any network check. Any other
 * language opens PopupDictionaryActivity with the sentence and the target code as extras, but only
 * when the network is available; otherwise an error dialog is shown.
 */
package app.translate.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.libs.translate.TranslateActivity;
import com.facebook.login.v_2;
import com.vn.solrirex.R;

import ads.AppUtils;

import app.util.AppHelper;

/**
 * Toolbar of TranslateActivity. Mode 0 (select all) looks up the whole sentence the way a tapped
 * word is looked up (WordLayout.onClick); any other mode (copy) puts the sentence on the
 * clipboard. TranslateActivityV2's ToolbarClickListener does the same.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final TranslateActivity activity;
    public final int mode;

    public ActionClickListener(TranslateActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        lookUpOrCopy(this.activity, this.activity.sentence, this.mode);
    }

    static void lookUpOrCopy(Activity activity, String sentence, int mode) {
        switch (mode) {
            case 0: {
                String to = v_2.z(activity);
                if (to.equals("")) to = AppUtils.getLanguageCode();
                // Example: an empty result from v_2.z with getLanguageCode returning "vi" opens
                // the dictionary word screen with the sentence, even offline.
                if (to.equals("vi")) {
                    AppUtils.launchDictionaryWord(activity, sentence);
                    return;
                }
                if (AppUtils.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, PopupDictionaryActivity.class);
                    intent.putExtra("EXTRA_WORD", sentence);
                    intent.putExtra("EXTRA_TO", to);
                    activity.startActivity(intent);
                } else {
                    AppHelper.showMessage(R.string.err_text_network_unavailable, activity);
                }
                return;
            }
            default:
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("sentence", sentence));
        }
    }
}
