/*
 * Click handler for a ContentDetailActivity: mode 0 finishes the activity, and any other mode
 * toggles the shown entry as a favorite in fav_tbl and refreshes the icon.
 */
package app.ui;

import android.view.View;

import app.db.FavoriteDatabase;

import com.vn.solrirex.ContentDetailActivity;

public final class ContentClickListener implements View.OnClickListener
{
	public ContentClickListener(ContentDetailActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	public final ContentDetailActivity activity;
	public final int mode;

	@Override
	public final void onClick(View view)
	{
		ContentDetailActivity activity;
		switch (this.mode)
		{
			case 0:
				activity = this.activity;
				activity.finish();
				return;
            default:
                activity = this.activity;
                // Without an entry there is nothing to toggle, so the click is ignored.
                if (activity.entry != null) {
                    // A database helper is opened for each click and closed before
                    // updateFavoriteIcon runs, which happens after is_fav already holds its new
                    // value.
                    FavoriteDatabase favoriteDb = new FavoriteDatabase(activity);
                    if (!activity.entry.is_fav) {
                        activity.entry.is_fav = true;
                        favoriteDb.insertEntry(activity.entry, "fav_tbl");
                    } else {
                        activity.entry.is_fav = false;
                        favoriteDb.deleteEntry(activity.entry.id, "fav_tbl");
                    }
                    favoriteDb.close();
                    activity.updateFavoriteIcon();
                }
        }
	}
}
