/*
 * Plain RecyclerView holder with public fields for one MonEntry row: its title, image, two more
 * views and the bound entry; it adds no logic.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vn.solrirex.entry.MonEntry;

public final class MonViewHolder extends RecyclerView.ViewHolder {
    public MonViewHolder(View itemView) {
        super(itemView);
    }

    public TextView title;
    public MonEntry entry;
    public ImageView image;
    public View detailView;
    public View contentView;
}
