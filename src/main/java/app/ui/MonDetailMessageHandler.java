/*
 * Handler callback that receives a MonDetailActivity's loaded BaiEntry list in message.obj and
 * shows it: a non-empty list goes into a new or refilled BaiAdapter and the list fades in, while
 * an empty one swaps the list for a no-content message. The progress bar is hidden either way, and
 * nothing happens once the activity is finishing.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import ads.AppUtils;

import com.vn.solrirex.MonDetailActivity;
import com.vn.solrirex.R;
import com.vn.solrirex.entry.BaiEntry;

import java.util.ArrayList;

public final class MonDetailMessageHandler implements Handler.Callback
	{
		public MonDetailMessageHandler(MonDetailActivity activity)
		{

			this.activity = activity;
		}

		public final MonDetailActivity activity;

		@Override
		public final boolean handleMessage(Message message)
		{
			MonDetailActivity activity = this.activity;
			if (activity.isFinishing())
			{
				return false;
			}

			// The list is stored on the activity before the size check, so activity.items holds
			// the latest message's list even when it is empty.
			activity.items = (ArrayList<BaiEntry>) message.obj;
			if (activity.items.size() > 0)
			{
				BaiAdapter wordAdapter = activity.baiAdapter;
				if (wordAdapter == null)
				{
					activity.baiAdapter = new BaiAdapter(activity, activity, activity.items);
					activity.recyclerView.setAdapter(activity.baiAdapter);
				}
				else
				{
					// The adapter keeps its own list, so the new entries are copied into it rather
					// than the reference replaced.
					ArrayList<BaiEntry> newItems = activity.items;
					ArrayList<BaiEntry> currentItems = activity.baiAdapter.items;
					currentItems.clear();
					currentItems.addAll(newItems);
					activity.baiAdapter.notifyDataSetChanged();
				}

				// Clears any earlier message text, then calls AppUtils.fadeIn on the list with
				// 1.0F and 500L.
				activity.messageView.setText("");
				AppUtils.fadeIn(activity.recyclerView, 1.0F, 500L);
			}
			else
			{
				activity.messageView.setText(R.string.tf_sgk_no_content_msg);
				activity.messageView.setVisibility(View.VISIBLE);
				activity.recyclerView.setVisibility(View.GONE);
			}

			// false lets the Handler's own handleMessage run too.
			activity.progressBar.setVisibility(View.GONE);
			return false;
		}
	}
