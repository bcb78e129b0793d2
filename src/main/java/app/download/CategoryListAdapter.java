/*
 * Feeds a list view with one row per video category, filling each row with a one-based index, the
 * category name, its video count and an optional description. The inflater is static and replaced
 * on every construction, so all instances share the most recent one. Rows are reused through
 * convertView, so every field is set again on each bind.
 */
package app.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.video.VideoCategoryListActivity;

import java.util.ArrayList;

public final class CategoryListAdapter extends BaseAdapter {
    public static LayoutInflater inflater;
    public final ArrayList categories;

    public CategoryListAdapter(VideoCategoryListActivity activity, ArrayList list) {
        this.categories = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        if (this.categories == null)
            return 0;
        return this.categories.size();
    }

    @Override
    public final Object getItem(int position) {

        // Returns the position boxed as an Integer, not the category entry.
        return position;
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VideoCategoryEntry item = (VideoCategoryEntry) this.categories.get(position);
        View rowView = convertView;
        if (rowView == null)
            rowView = inflater.inflate(2131493073, null);
        TextView nameView = rowView.findViewById(2131296787);
        TextView totalView = rowView.findViewById(2131297078);
        TextView desView = rowView.findViewById(2131296494);
        TextView indexView = rowView.findViewById(2131297060);
        // The displayed index is one-based: position 0 shows "1".
        indexView.setText("" + (position + 1));
        nameView.setText(item.getName());
        totalView.setText(item.getTotal_video() + " Videos");
        // A null or empty description hides the view, and any other description shows it again,
        // because a reused row may have been hidden for an earlier category.
        if (item.getDescription() == null || item.getDescription().equals("")) {
            desView.setVisibility(View.GONE);
        } else {
            desView.setText(item.getDescription());
            desView.setVisibility(View.VISIBLE);
        }
        // VideoListAdapter uses the same row layout and fills these two images; category rows hide
        // both.
        ImageView imgView = rowView.findViewById(2131296606);
        imgView.setVisibility(View.GONE);
        imgView = rowView.findViewById(2131296593);
        imgView.setVisibility(View.GONE);
        return rowView;
    }

    @Override
    public final boolean isEnabled(int position) {
        // With no categories, no position is clickable.
        if (getCount() == 0)
            return false;
        return super.isEnabled(position);
    }
}
