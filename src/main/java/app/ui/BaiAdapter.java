/*
 * RecyclerView adapter showing a MonDetailActivity's BaiEntry rows. onCreateViewHolder inflates a
 * row and stores its title and container views in a BaiViewHolder; onBindViewHolder fills the
 * title and either nests one BaiTreeItemView per child entry in the container or, for an entry
 * without children, makes the whole row clickable. items is the adapter's own list, which
 * MonDetailMessageHandler refills in place before calling notifyDataSetChanged.
 */
package app.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.ActionClickListener;

import com.vn.solrirex.MonDetailActivity;
import com.vn.solrirex.R;
import com.vn.solrirex.entry.BaiEntry;

import java.util.ArrayList;

public final class BaiAdapter extends RecyclerView.Adapter {
    /**
     * The given items are copied into a fresh list, so the adapter never shares the caller's list
     * object.
     */
    public BaiAdapter(MonDetailActivity activity, MonDetailActivity context, ArrayList items) {
        this.activity = activity;

        TypedValue typedValue = new TypedValue();
        this.items = new ArrayList();
        context.getTheme().resolveAttribute(R.attr.ripple_dark_material, typedValue, true);
        this.items.clear();
        this.items.addAll(items);
    }

    public final MonDetailActivity activity;
    public final ArrayList items;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaiViewHolder itemHolder = (BaiViewHolder) holder;
        itemHolder.entry = (BaiEntry) this.items.get(position);

        itemHolder.title.setText(itemHolder.entry.name);
        ArrayList<BaiEntry> baiEntries = itemHolder.entry.bais;
        ViewGroup viewGroup = itemHolder.container;
        // Holders are reused, so nested views from the previous entry are removed before the new
        // entry's children are added.
        viewGroup.removeAllViews();
        if (baiEntries != null && baiEntries.size() > 0) {
            // A recycled holder drops the click of a leaf row it showed before.
            itemHolder.itemView.setOnClickListener(null);
            for (BaiEntry bai : baiEntries) {
                // Each child view builds its own subtree recursively, so the whole branch under
                // this entry is created at bind time.
                viewGroup.addView(new BaiTreeItemView(this.activity, this.activity, bai));
            }
        } else {
            // Rows with no children get ActionClickListener mode 4, given this adapter and the
            // holder.
            itemHolder.itemView.setOnClickListener(new ActionClickListener(4, this, holder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tf_sgk_bai_list_item, viewGroup, false);

        BaiViewHolder itemHolder = new BaiViewHolder(itemView);
        itemHolder.title = itemView.findViewById(R.id.text1);
        itemHolder.container = itemView.findViewById(R.id.container);

        return itemHolder;
    }
}
