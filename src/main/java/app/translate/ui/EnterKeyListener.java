/*
 * Listens for Enter in PopupDictionaryActivity's search field and turns the typed text into a new
 * look-up; other keys return false and reach the field as usual. A non-empty trimmed text becomes
 * the activity's word and title, and the main panel replaces the search panel. The keyboard is
 * then hidden, the result view gives way to the loading view, and translate runs with the target
 * language already set.
 */
package app.translate.ui;

import android.view.KeyEvent;
import android.view.View;

import com.elvetra.libs.translate.PopupDictionaryActivity;

import ads.AppUtils;

/**
 * Enter in the search field of PopupDictionaryActivity looks up the typed word: the main panel
 * comes back with that word and translate runs again.
 */
public final class EnterKeyListener implements View.OnKeyListener {
    public final PopupDictionaryActivity activity;

    public EnterKeyListener(PopupDictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Both the down and the up event are consumed, so no line break is typed; the look-up runs
        // on the up event.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        PopupDictionaryActivity activity = this.activity;
        // Trimming means "  cat " is looked up as "cat", and text made only of spaces counts as
        // empty.
        String text = activity.searchInput.getText().toString().trim();
        // An empty word would take translate's empty-word path, which closes the popup.
        if (text.equals("")) {
            return true;
        }
        activity.word = text;
        activity.wordView.setText(text);
        activity.showMainPanel();
        AppUtils.hideKeyboard(activity, activity.searchInput);
        activity.resultView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.translate(activity.targetLang);
        return true;
    }
}
