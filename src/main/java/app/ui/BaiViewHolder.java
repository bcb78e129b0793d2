/*
 * Plain holder for one BaiAdapter row; onCreateViewHolder fills title and container, and
 * onBindViewHolder sets entry to the bound BaiEntry.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vn.solrirex.entry.BaiEntry;

public final class BaiViewHolder extends RecyclerView.ViewHolder
{

	public BaiViewHolder(View view) {
		super(view);
	}

	public BaiEntry entry;
	public LinearLayout container;
	public TextView title;
}
