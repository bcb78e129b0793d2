/*
 * Backs a list in one of two modes picked by the constructor. Mode 0 shows words from a search
 * popup in WordItemView rows, and mode 1 shows ad entries in AdViewHolder rows with two click
 * listeners. Each override switches on mode. Mode 0 copies the given list, while mode 1 keeps the
 * caller's list, so later changes to that list show up only in mode 1.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.widget.AdViewHolder;
import app.widget.HolderClickListener;
import com.elvetra.libs.BasePopupSearchActivity;
import com.elvetra.libs.ads.AdsListActivity;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.entry.EntryProWord;

import java.util.ArrayList;

public final class EntryListAdapter extends BaseAdapter {

    /**
     * Set to 0 by the search constructor and 1 by the ads constructor; each switch treats anything
     * but 0 as the ad case.
     */
    public final int mode;
    public ArrayList items;
    public final Context context;

    public EntryListAdapter(BasePopupSearchActivity context, ArrayList list) {
        this.items = new ArrayList();
        mode = 0;
        this.context = context;
        // Copying keeps later edits to the caller's list out of this adapter; a null list throws
        // NullPointerException here.
        items.addAll(list);
    }

    public EntryListAdapter(AdsListActivity context, ArrayList list) {
        mode = 1;
        this.context = context;
        this.items = list;
    }

    @Override
    public final int getCount() {
        switch (mode)
        {
            case 0:
                // Mode 0 recreates a missing list so that size never throws; mode 1 just reports
                // 0.
                if (items == null)
                    items = new ArrayList();
                return this.items.size();
            default:
                return this.items == null ? 0 : items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode)
        {
            case 0:
                // Out-of-range positions, including every position on an empty list, return null
                // instead of throwing.
                if (position >= 0 && position <= this.items.size() - 1) {
                    return this.items.get(position);
                }
                return null;
            default:
                // Mode 1 returns the boxed position, not the ad entry.
                return position;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (mode)
        {
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode)
        {
            case 0:
                WordItemView wordItemView = null;
                if (position < this.items.size()) {
                    EntryProWord item = (EntryProWord) this.items.get(position);
                    if (convertView == null) {
                        // A new row inflates its layout into itself and caches its two text views
                        // before binding. A reused row is cast back to WordItemView, so
                        // convertView must have been made by this adapter.
                        wordItemView = new WordItemView(this.context);
                        WordItemView.inflate(wordItemView.getContext(), 2131493040, wordItemView);
                        wordItemView.nameView = wordItemView.findViewById(2131297045);
                        wordItemView.meanView = wordItemView.findViewById(2131297040);
                        wordItemView.bindWord(item);
                    } else {
                        wordItemView = (WordItemView) convertView;
                    }
                    wordItemView.bindWord(item);
                }
                return wordItemView;
            default:
                AdViewHolder row;
                AdEntry item = (AdEntry) this.items.get(position);
                if ( convertView== null) {
                    row = new AdViewHolder((Activity) this.context);
                    View.inflate(row.getContext(), 2131492924, row);
                    row.titleView = row.findViewById(2131296346);
                    row.descriptionView = row.findViewById(2131296345);
                    row.iconView = row.findViewById(2131296612);
                    row.actionIcon = row.findViewById(2131296613);
                    // The action icon gets listener code 0 and the whole row gets code 1. Both
                    // listeners are attached only when the row is created; a reused row only calls
                    // bind with the new entry.
                    row.actionIcon.setOnClickListener(new HolderClickListener(row, 0));
                    row.bind(item);
                    row.setOnClickListener(new HolderClickListener(row, 1));
                } else {
                    row = (AdViewHolder) convertView;
                    row.bind(item);

                }
                return row;
        }
    }

    @Override
    public final boolean isEnabled(int position) {
        switch (this.mode)
        {
            case 0:
                // An empty list makes every position non-clickable.
                if (getCount() == 0)
                    return false;
                return super.isEnabled(position);
            default:
                if (getCount() == 0 || position == 0 || position == this.items.size() + 1) {
                    return false;
                }
                return super.isEnabled(position);
        }
    }
}
