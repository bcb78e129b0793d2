/*
 * Click handler for MonDetailActivity: mode 0 acts like the back key, and any other mode shows the
 * fragment container over the list and resets the search.
 */
package app.ui;

import android.view.View;

import com.vn.solrirex.MonDetailActivity;

public final class MonDetailClickListener implements View.OnClickListener
{
	public MonDetailClickListener(MonDetailActivity activity, int mode)
	{

		this.mode = mode;
		this.activity = activity;
	}

	public final MonDetailActivity activity;
	public final int mode;

	@Override
	public final void onClick(View view)
	{
		MonDetailActivity activity;
		switch (this.mode)
		{
			case 0:
                activity = this.activity;
                activity.onBackPressed();
                return;
            default:
                activity = this.activity;
                if (activity.fragmentContainer != null) {
                    activity.fragmentContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the list and title in the layout, so nothing shifts while
                    // the container is shown.
                    activity.listLayout.setVisibility(View.INVISIBLE);
                    activity.titleText.setVisibility(View.INVISIBLE);
                }
        		// The reset does not depend on the container check; it runs whenever
        		// searchFragment is set.
        		if (activity.searchFragment != null)
                    activity.searchFragment.resetSearch();
                return;
        }
	}
}
