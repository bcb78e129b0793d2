/*
 * One click listener class for four controls of PopupDictionaryActivity, told apart by mode. Mode
 * 1 consumes a click without doing anything. The default branch swaps the result views for the
 * search panel, fills the search field with the current word, focuses it and raises the keyboard.
 * EnterKeyListener performs the reverse swap when a search is submitted.
 */
package app.translate.ui;

import android.view.View;

import com.elvetra.libs.translate.PopupDictionaryActivity;

import ads.AppUtils;

/**
 * Clicks of PopupDictionaryActivity: 0 the area outside the popup closes it, 1 the popup itself
 * keeps the tap from reaching the area outside, 2 the back button goes back, 3 the search button
 * opens the search panel (the reverse of showMainPanel) with the current word.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final PopupDictionaryActivity activity;
    public final int mode;

    public ButtonClickListener(PopupDictionaryActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        PopupDictionaryActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                return;
            case 2:
                activity.onBackPressed();
                return;
            default:
                activity.dictionaryPanel.setVisibility(View.VISIBLE);
                activity.contentView.setVisibility(View.GONE);
                activity.backButton.setVisibility(View.GONE);
                activity.wordView.setVisibility(View.GONE);
                activity.searchInput.setText(activity.word);
                // Focus is requested before showKeyboard, so the keyboard opens on the search
                // field.
                activity.searchInput.requestFocus();
                AppUtils.showKeyboard(activity, activity.searchInput);
        }
    }
}
