/*
 * Reacts to typing in two search inputs, chosen by type; type 0 does nothing. For type 1, each
 * text change refills a BasePopupSearchActivity's result list from getItems. For any other type,
 * each change updates the SearchFragment's clear button. After the change, it also schedules
 * message 7 on the fragment's suggestHandler, debounced by 300 ms.
 */
package app.edit;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import app.download.EntryListAdapter;
import app.ui.SearchFragment;

import com.elvetra.libs.BasePopupSearchActivity;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {
    public final int type;
    public final Object target;

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0:
            case 1:
                return;
            default:
                Handler handler = ((SearchFragment) this.target).suggestHandler;
                // Dropping the pending message 7 before sending a new one means rapid typing
                // yields one message, 300 ms after the last change.
                handler.removeMessages(7);
                handler.sendMessageDelayed(handler.obtainMessage(7), 300L);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.type) {
            case 0:
                return;
            case 1:
                BasePopupSearchActivity basePopupSearchActivity = (BasePopupSearchActivity) this.target;
                // getItems runs before the adapter check, so the first change builds the adapter
                // with the same list used for refills.
                ArrayList items = basePopupSearchActivity.getItems();
                EntryListAdapter entryListAdapter = basePopupSearchActivity.adapter;
                if (entryListAdapter == null) {
                    // The first change creates the adapter and attaches it to resultList. Later
                    // changes reuse it.
                    basePopupSearchActivity.adapter = new EntryListAdapter(basePopupSearchActivity, items);
                    basePopupSearchActivity.resultList.setAdapter(basePopupSearchActivity.adapter);
                    return;
                }
                // The clear and refill run while holding the adapter's lock, so code that also
                // locks the adapter never sees the list half-filled.
                synchronized (entryListAdapter) {
                    entryListAdapter.items.clear();
                    entryListAdapter.items.addAll(items);
                }
                // The notify runs after the lock is released and tells the list to redraw with the
                // new items.
                basePopupSearchActivity.adapter.notifyDataSetChanged();
                return;
            default:
                SearchFragment searchFragment = (SearchFragment) this.target;
                searchFragment.updateClearButton();
                return;
        }
    }

    public SearchTextWatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
