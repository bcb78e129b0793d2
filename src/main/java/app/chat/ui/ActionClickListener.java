/*
 * Routes clicks from several list screens through one listener, picking the work by the action
 * code given at construction. Owner and payload are stored as Object and cast inside onClick to
 * the types that action expects, so a mismatched pair fails with ClassCastException only when the
 * view is clicked. Action 0 deletes a history row, actions 2 to 4 open content screens or expand a
 * tree item, and every other code opens a subject's detail screen from a fragment.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.BaiAdapter;
import app.ui.BaiTreeItemView;
import app.ui.BaiViewHolder;
import app.ui.ContentItemView;
import app.ui.MonViewHolder;
import app.ui.SubjectListAdapter;

import com.vn.solrirex.ContentDetailActivity;
import com.vn.solrirex.ContentListActivity;
import com.vn.solrirex.MonDetailActivity;
import com.vn.solrirex.entry.BaseEntry;
import com.vn.solrirex.entry.ContentEntry;

public final class ActionClickListener implements View.OnClickListener
{
    public final Object owner;
    public final Object payload;
    /**
     * Selects the branch in onClick; the codes have no named constants, so each creator must pass
     * the number that matches its owner and payload types.
     */
    public final int action;

    public ActionClickListener(int action, Object owner, Object payload)
    {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
            case 0:
                // Removal goes through ArrayList.remove(Object), which matches by equals;
                // HistoryEntry does not override equals, so only this exact object is removed, and
                // notifying afterwards makes the list redraw without it.
                HistoryAdapter adapter = (HistoryAdapter) owner;
                adapter.items.remove((HistoryEntry) payload);
                adapter.notifyDataSetChanged();
                // The background work starts only after the list is already updated on the UI
                // thread, so the row disappears without waiting for it.
                new Thread(new app.util.OwnerRunnable(this, 17)).start();
                break;
            case 2:
                ContentItemView itemView = (ContentItemView) owner;
                ContentListActivity activity = itemView.activity;
                ContentEntry entry = itemView.entry;
                // putExtra accepts the entry only as a Serializable or Parcelable type; the lesson
                // name held by the list activity goes along as the title.
                Intent intent = new Intent(activity, ContentDetailActivity.class);
                intent.putExtra("entry", entry);
                intent.putExtra("title", activity.baiName);
                activity.startActivity(intent);
                break;
            case 3:
                BaiTreeItemView treeItem = (BaiTreeItemView) owner;
                BaseEntry entry1 = treeItem.entry;
                // When leaf is 1, the item opens its content list. Any other value toggles the
                // child container between VISIBLE and GONE and swaps the image to match the new
                // state.
                if (entry1.leaf == 1)
                {
                    Context context = treeItem.activity;
                    // Uses the same bai_id and bai_name extras as action 4, so ContentListActivity
                    // receives the same keys from both paths.
                    Intent intent1 = new Intent(context, ContentListActivity.class);
                    intent1.putExtra("bai_id", entry1.id);
                    intent1.putExtra("bai_name", entry1.name);
                    context.startActivity(intent1);
                }
                else if (treeItem.container.getVisibility() == View.VISIBLE)
                {
                    treeItem.container.setVisibility(View.GONE);
                    treeItem.image.setImageResource(2131230816);
                }
                else
                {
                    treeItem.container.setVisibility(View.VISIBLE);
                    treeItem.image.setImageResource(2131230815);
                }
                break;
            case 4:
                BaiAdapter baiAdapter = (BaiAdapter) owner;
                Context activity1 = baiAdapter.activity;
                // The payload is the row's view holder rather than the entry, so the entry is read
                // at click time and follows whatever the holder is bound to then.
                BaseEntry entry4 = ((BaiViewHolder) payload).entry;
                Intent intent2 = new Intent(activity1, ContentListActivity.class);
                intent2.putExtra("bai_id", entry4.id);
                intent2.putExtra("bai_name", entry4.name);
                activity1.startActivity(intent2);
                break;
            default:
                SubjectListAdapter subjectAdapter = (SubjectListAdapter) owner;
                // getContext returns null once the fragment is detached, so a late click after
                // leaving the screen does nothing instead of crashing.
                if (subjectAdapter.fragment.getContext() != null)
                {
                    Fragment fragment;
                    // The fragment is read once, so the same instance supplies the context for the
                    // intent and starts the activity.
                    Intent intent3 = new Intent((fragment = subjectAdapter.fragment).getContext(), MonDetailActivity.class);
                    MonViewHolder monViewHolder = (MonViewHolder) payload;
                    intent3.putExtra("mon_id", monViewHolder.entry.mon_id);
                    intent3.putExtra("mon_name", monViewHolder.entry.name);
                    fragment.getContext().startActivity(intent3);
                }
        }
    }
}
