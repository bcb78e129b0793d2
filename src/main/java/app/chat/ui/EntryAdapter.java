/*
 * Feeds a list view from one of two kinds of data, fixed by which constructor runs. Mode 0 shows
 * the strings of a history detail screen in the platform's one-line item layout, and mode 1 shows
 * ContentEntry titles in ResultItemView rows. Mode 0 keeps the caller's list, so changes to it
 * appear after a notify, while mode 1 copies the entries into its own list at construction.
 */
package app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.ResultItemView;

import com.elvetra.libs.chat.HistoryDetailActivity;
import com.vn.solrirex.entry.ContentEntry;

import java.util.ArrayList;
import java.util.List;

public final class EntryAdapter extends BaseAdapter
{
    public final Context context;
    public final List entries;

    public Object tag;
    /**
     * Set to 0 by the history constructor and 1 by the FragmentActivity one; every adapter method
     * switches on it.
     */
    public final int mode;

    public EntryAdapter(HistoryDetailActivity context, ArrayList entries)
    {
        super();
        mode = 0;
        this.context = context;
        this.entries = entries;
    }

    public EntryAdapter(FragmentActivity context, ArrayList entries)
    {
        super();
        mode = 1;
        this.entries = new ArrayList();
        this.context = context;
        this.entries.addAll(entries);
    }

    public final int getCount()
    {
        switch (mode)
        {
            case 0:
                // Only mode 0 guards against a null list, since mode 1 always builds its own.
                return entries != null ? entries.size() : 0;
            default:
                return entries.size();
        }
    }

    public final Object getItem(int position)
    {
        switch (mode)
        {
            case 0:
                // Out-of-range positions return null instead of throwing; both branches accept 0
                // through size-1, so with 3 entries only positions 0, 1 and 2 return an item.
                return position >= 0 && position < entries.size() ? entries.get(position) : null;

            default:
                return position >= 0 && position <= entries.size() - 1 ? entries.get(position) : null;
        }
    }

    public final long getItemId(int position)
    {
        switch (mode)
        {
            case 0:
                // The id is just the position, so an item's id changes when earlier items are
                // removed.
                return position;

            default:
                return position;
        }
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup)
    {
        switch (mode)
        {
            case 0:
                // The cast below needs simple_list_item_1 to have a TextView as its root and the
                // item at this position to be a String.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A history detail row is one line of the chat.
                if (convertView == null)
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
                ((TextView) convertView).setText((String) entries.get(position));
                return convertView;
            default:
                ResultItemView resultItemView = null;
                if (position < entries.size())
                {
                    ContentEntry entry = (ContentEntry) entries.get(position);
                    if (convertView == null)
                    {
                        // A new row is built only when there is no recycled view; a recycled
                        // convertView is reused and only its title is refreshed.
                        resultItemView = new ResultItemView(context);
                        resultItemView.titleView = View.inflate(context, 2131493044, resultItemView).findViewById(2131297045);
                        resultItemView.titleView.setText(entry.name);
                    }
                    else
                    {
                        resultItemView = (ResultItemView) convertView;
                    }
                    resultItemView.titleView.setText(entry.name);
                }
                return resultItemView;
        }
    }

    public final boolean isEnabled(int position)
    {
        switch (mode)
        {
            case 0:
                // Reports every row as disabled while the list is empty.
                return !(getCount() == 0) && super.isEnabled(position);
            default:
                return super.isEnabled(position);
        }
    }
}
