/*
 * Collapsible tree row for one BaiEntry: it inflates its layout into itself, shows the entry's
 * name, and builds one nested BaiTreeItemView per child inside container, recursing through the
 * whole subtree at construction. Clicks go to ActionClickListener mode 3 with this view and the
 * activity.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.ui.ActionClickListener;

import com.vn.solrirex.MonDetailActivity;
import com.vn.solrirex.R;
import com.vn.solrirex.entry.BaiEntry;

public final class BaiTreeItemView extends LinearLayout
{
    public BaiTreeItemView(MonDetailActivity activity, Context context, BaiEntry bai)
	{
		super(context);
		this.activity = activity;
		this.entry = bai;

		View view = View.inflate(context, R.layout.tf_sgk_bai_tree_item_view, this);
		this.container = view.findViewById(R.id.container);
		this.image = view.findViewById(2131296355);

        ((TextView) view.findViewById(2131297055)).setText(bai.name);

        view.setOnClickListener(new ActionClickListener(3, this, activity));

		// Entries with children start collapsed and show an expand arrow.
		if (bai.bais != null && bai.bais.size() > 0)
		{
			for (BaiEntry child : bai.bais)
			{
                // Children are built with the activity as their Context, not the context passed to
                // this constructor.
                this.container.addView(new BaiTreeItemView(this.activity, this.activity, child));
			}

			// GONE rather than INVISIBLE, so collapsed children take no layout space.
			this.container.setVisibility(View.GONE);
            this.image.setImageResource(R.drawable.tf_sgk_ic_keyboard_arrow_right_white_24dp);
		}
		else
		{
            // Rows without children only get 3 pixels of padding on each side of the image.
            image.setPadding(3, 3, 3, 3);
		}
	}

	public final MonDetailActivity activity;
    public final BaiEntry entry;
    public final LinearLayout container;
	public final ImageView image;
}
