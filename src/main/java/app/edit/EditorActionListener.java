/*
 * Handles the keyboard's action key for two kinds of search screen, chosen by type. For type 0, a
 * BasePopupSearchActivity hides the keyboard, then either runs a search or picks an item, and
 * finishes. For any other type, a SearchFragment hides the keyboard and defers its follow-up work
 * by posting a delayed runnable. Both paths accept only key-up or a bare IME action with one of
 * four action ids.
 */
package app.edit;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ads.AppUtils;

import app.ui.SearchFragment;

import com.elvetra.libs.BasePopupSearchActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final Object target;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                BasePopupSearchActivity basePopupSearchActivity = (BasePopupSearchActivity) this.target;
                // Acts only on key-up or on a pure IME action with no key event. The action id
                // must be unspecified, go, done or search. Both branches return true, so the event
                // is consumed even when ignored.
                if (basePopupSearchActivity.searchInput != null && basePopupSearchActivity.adapter != null && ((keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) && (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH))) {
                    AppUtils.hideKeyboard(basePopupSearchActivity, basePopupSearchActivity.searchInput);
                    // An empty adapter means no list rows to choose from, so onSearchChanged runs.
                    // Otherwise onItemSelected runs. The activity finishes after either call.
                    if (basePopupSearchActivity.adapter.getCount() == 0) {
                        basePopupSearchActivity.onSearchChanged();
                    } else {
                        basePopupSearchActivity.onItemSelected();
                    }
                    basePopupSearchActivity.finish();
                }
                return true;
            default:
                SearchFragment searchFragment = (SearchFragment) this.target;
                // This applies the same key-up and action-id filter as type 0, tested in two
                // steps. It needs only searchInput, not an adapter.
                if (searchFragment.searchInput != null && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_GO
                            || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AppUtils.hideKeyboard(searchFragment.getActivity(), searchFragment.searchInput);
                        // The follow-up runs 310 ms after the keyboard hide request on a new
                        // Handler, which is bound to the current thread's looper. The runnable
                        // gets this listener and code 24.
                        new Handler().postDelayed(new app.util.OwnerRunnable(this, 24), 310L);
                    }
                }
                // It returns true even when the filter rejects the event, so other handlers never
                // see the action.
                return true;
        }
    }

    /**
     * target must be a BasePopupSearchActivity for type 0 and a SearchFragment for any other type,
     * or the cast fails on the first action.
     */
    public EditorActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
