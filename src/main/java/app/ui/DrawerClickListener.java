/*
 * Click handler for MainActivity: mode 0 brings up contentPanel and resets the search, and any
 * other mode opens the navigation drawer from the start edge.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;

import com.vn.solrirex.MainActivity;

public final class DrawerClickListener implements View.OnClickListener
{
	public DrawerClickListener(MainActivity activity, int mode)
	{
        this.mode = mode;
		this.activity = activity;
	}

	public final MainActivity activity;
	public final int mode;

	@Override
	public final void onClick(View view)
	{
		MainActivity activity;
		switch (this.mode)
		{
			case 0:
                activity = this.activity;
                if (activity.contentPanel != null) {
                    activity.contentPanel.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE, so the menu button and grade view keep their
                    // space and the layout does not shift.
                    activity.menuButton.setVisibility(View.INVISIBLE);
                    activity.gradeView.setVisibility(View.INVISIBLE);
                }
        		// The reset runs even when contentPanel is null, as long as a search fragment
        		// exists.
        		if (activity.searchFragment != null)
                    activity.searchFragment.resetSearch();
                return;
            default:
                activity = this.activity;
                activity.drawerLayout.openDrawer(Gravity.START);
        }
	}
}
