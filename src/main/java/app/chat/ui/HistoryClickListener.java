/*
 * Handles the two buttons of the history screen: action 0 acts as back, and every other action
 * flips the history adapter between normal and edit mode, then notifies it so each visible row
 * redraws its delete control. Nothing happens while the adapter is still null.
 */
package app.chat.ui;

import android.view.View;

import com.elvetra.libs.chat.HistoryActivity;

public final class HistoryClickListener implements View.OnClickListener
{
    public final HistoryActivity activity;
    public final int action;

    public HistoryClickListener(HistoryActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0:
                activity.onBackPressed();
                break;
            default:
                HistoryAdapter adapter = activity.adapter;
                if (adapter != null)
                {
                    if (adapter.editMode)
                    {
                        adapter.editMode = false;
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        adapter.editMode = true;
                        adapter.notifyDataSetChanged();
                    }
                }
        }
    }
}
