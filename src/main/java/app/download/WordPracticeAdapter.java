/*
 * Shows practice words in WordViewHolder rows, each with the word and its meaning. The constructor
 * copies the given list, so later changes to the caller's list are not seen.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.widget.WordViewHolder;
import com.elvetra.libs.entry.WordEntryPractice;

import java.util.ArrayList;

public final class WordPracticeAdapter extends BaseAdapter {
    public ArrayList items;
    public final Context context;

    public WordPracticeAdapter(Context context, ArrayList list) {
        this.items = new ArrayList();
        this.context = context;
        this.items.addAll(list);
    }

    @Override
    public final int getCount() {
        // A null list is replaced with an empty one, so the count is 0.
        if (this.items == null)
            this.items = new ArrayList();
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions outside 0 to size-1 return null instead of throwing.
        if (position < 0 || position > this.items.size() - 1)
            return null;
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WordViewHolder holder;
        WordEntryPractice item = (WordEntryPractice) this.items.get(position);
        if (convertView == null) {
            // A new row inflates into itself and looks up its two text views. A reused convertView
            // is cast back, so it must have been made by this adapter.
            WordViewHolder row = new WordViewHolder(this.context);
            WordViewHolder.inflate(row.getContext(), 2131492973, row);
            row.wordView = row.findViewById(2131297037);
            row.meanView = row.findViewById(2131297039);
            String name = item.getWord().replace("_", "");
            row.wordView.setText(name);
            row.meanView.setText(item.getMean());
            holder = row;
        } else
            holder = (WordViewHolder) convertView;
        // Underscores are removed from the word, so "to_go" is shown as "togo".
        String name = item.getWord().replace("_", "");
        holder.wordView.setText(name);
        holder.meanView.setText(item.getMean());
        return holder;
    }

    @Override
    public final boolean isEnabled(int position) {
        // With an empty list, no row is clickable.
        if (getCount() == 0)
            return false;
        return super.isEnabled(position);
    }
}
