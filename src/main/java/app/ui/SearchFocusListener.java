/*
 * Reacts to focus changes on a SearchFragment's search box. Losing focus hides the loading view
 * and the keyboard. Gaining focus schedules message 7 on suggestHandler after 300 ms.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import ads.AppUtils;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchFragment fragment;

    public SearchFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        SearchFragment fragment = this.fragment;
        if (!hasFocus) {
            View view = fragment.loadingView;
            if (view != null) view.setVisibility(View.GONE);
            AppUtils.hideKeyboard(fragment.getActivity(), fragment.searchInput);
        } else {
            Handler handler = fragment.suggestHandler;
            // Dropping any pending message 7 first means quick repeated focus gains queue just one
            // delayed message.
            handler.removeMessages(7);
            handler.sendMessageDelayed(handler.obtainMessage(7), 300);
        }
    }
}
