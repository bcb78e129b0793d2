/*
 * Shows saved chat history rows with name, message and time, plus an edit mode that reveals a
 * per-row delete control. HistoryClickListener flips editMode and notifies; getView then shows the
 * control and gives it an ActionClickListener with action 0, which removes that entry from items
 * and refreshes the list. items is the caller's list, not a copy.
 */
package app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetra.libs.chat.HistoryActivity;

import java.util.ArrayList;

public final class HistoryAdapter extends BaseAdapter
{
    public final ArrayList items;
    public final Context context;
    public final LayoutInflater inflater;
    public boolean editMode = false;

    public HistoryAdapter(HistoryActivity activity, ArrayList items)
    {
        this.items = items;
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final HistoryEntry getItem(int index)
    {
        // Only the upper bound is checked, so a null list or an index past the end returns null.
        if (items != null && index < items.size())
        {
            return (HistoryEntry) items.get(index);
        }
        return null;
    }

    @Override
    public final int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(int index)
    {
        HistoryEntry entry = getItem(index);
        // Uses the entry's own id, falling back to 0 when no entry exists at the index.
        return entry != null ? entry.id : 0L;
    }

    @Override
    public final View getView(int index, View v, ViewGroup parent)
    {
        HistoryEntry entry = getItem(index);
        if (v == null)
        {
            // Inflated with a null parent, so layout parameters declared on the row's root are not
            // applied.
            v = inflater.inflate(2131492972, null);
        }
        if (editMode)
        {
            v.findViewById(2131296636).setVisibility(View.VISIBLE);
            v.findViewById(2131296636).setOnClickListener(new ActionClickListener(0, this, entry));
        }
        else
        {
            // INVISIBLE rather than GONE keeps the control's space, so the text does not shift
            // when edit mode toggles.
            v.findViewById(2131296636).setVisibility(View.INVISIBLE);
        }

        TextView messageView = v.findViewById(2131296788);
        // Each text goes through a format string resource with the entry field as its argument.
        messageView.setText(context.getString(2131755145, entry.message));

        TextView nameView = v.findViewById(2131296822);
        nameView.setText(context.getString(2131755144, entry.name));

        TextView timeView = v.findViewById(2131296486);
        timeView.setText(context.getString(2131755127, entry.time));
        return v;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        return getCount() != 0 && super.isEnabled(position);
    }
}
