package app.edit;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import ads.AppUtils;

import app.ui.SearchFragment;

import com.elvetra.libs.BasePopupSearchActivity;
import com.elvetra.libs.entry.EntryProWord;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final Object target;

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.type;
        Object obj = this.target;
        switch (i2) {
            case 0:
                BasePopupSearchActivity basePopupSearchActivity = (BasePopupSearchActivity) obj;
                // Acts only on key-up (action 1) or on a pure IME action with no key event. The
                // action id must be 0, 2, 6 or 3. Both branches return true, so the event is
                // consumed even when ignored.
                if (basePopupSearchActivity.searchInput != null && basePopupSearchActivity.adapter != null && ((keyEvent == null || keyEvent.getAction() == 1) && (i == 0 || i == 2 || i == 6 || i == 3))) {
                    AppUtils.hideKeyboard(basePopupSearchActivity, basePopupSearchActivity.searchInput);
                    // With no matches the typed text is searched; otherwise the first row counts
                    // as selected. Either way the screen then finishes.
                    if (basePopupSearchActivity.adapter.getCount() == 0) {
                        basePopupSearchActivity.searchInput.getText().toString().getClass();
                        basePopupSearchActivity.onSearchChanged();
                    } else {
                        EntryProWord entryProWord = (EntryProWord) basePopupSearchActivity.adapter.getItem(0);
                        basePopupSearchActivity.onItemSelected();
                    }
                    basePopupSearchActivity.finish();
                }
                return true;
            default:
                SearchFragment searchFragment = (SearchFragment) obj;
                if (searchFragment.searchInput != null && (keyEvent == null || keyEvent.getAction() == 1)) {
                    if (i == 0 || i == 2 || i == 6 || i == 3) {
                        AppUtils.hideKeyboard(searchFragment.getActivity(), searchFragment.searchInput);
                        // The follow-up is posted 310 ms later, after the keyboard is hidden, on a
                        // Handler bound to the calling thread's looper.
                        new Handler().postDelayed(new app.util.OwnerRunnable(this, 24), 310L);
                    }
                }
                return true;
        }
    }

    public EditorActionListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
