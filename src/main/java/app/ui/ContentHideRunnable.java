/*
 * Runnable for a ContentDetailActivity whose mode picks the job: mode 0 records the current entry
 * in recent_tbl.
 */
package app.ui;

import android.view.View;

import app.db.FavoriteDatabase;

import com.vn.solrirex.ContentDetailActivity;

public final class ContentHideRunnable implements Runnable
{
	public ContentHideRunnable(ContentDetailActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	public final ContentDetailActivity activity;
	public final int mode;

	@Override
	public final void run()
	{
		ContentDetailActivity activity = this.activity;

		switch (this.mode)
		{
			case 0:
				// The helper is opened and closed within the run, so no connection stays open
				// between runs.
				FavoriteDatabase favoriteDb = new FavoriteDatabase(activity);
				favoriteDb.insertEntry(activity.entry, "recent_tbl");
				favoriteDb.close();
				return;
			default:
				// Other modes hide the progress bar unless the activity is finishing.
				if (! activity.isFinishing())
				{
					activity.progressBar.setVisibility(View.GONE);
				}
				return;
		}
	}
}
