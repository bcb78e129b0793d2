/*
 * Runnable posted for a VideoPlayActivity, with its job fixed at construction; its icon refresh
 * makes the same choice VideoDialogClickListener makes after a delete.
 */
package app.video;

import com.facebook.login.v_2;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.video.VideoPlayActivity;
import com.vn.solrirex.R;

/**
 * Mode 0 refreshes the back button icon from the saved file's state; any other value calls v_2.countOpen
 * on the activity.
 */
public final class VideoStatusRunnable implements Runnable
{
	public VideoStatusRunnable(VideoPlayActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	public final VideoPlayActivity activity;
	public final int mode;

	@Override
	public final void run()
	{
		int mode = this.mode;
		VideoPlayActivity activity = this.activity;

		switch (mode)
		{
			case 0:
				// The back button is not touched once the activity is finishing.
				if (! activity.isFinishing())
				{

					VideoEntry videoEntry = activity.entry;
					// A missing entry counts as no saved file, so the arrow-down icon is shown.
					if (videoEntry != null && videoEntry.isFileExist())
					{
						activity.backButton.setImageResource(R.drawable.ic_done_white_36dp);
					}
					else
					{
						activity.backButton.setImageResource(R.drawable.ic_arrow_down_white_36dp);
					}

				}
				return;
			default:
				// Only the icon refresh checks isFinishing; this path calls countOpen regardless.
				v_2.countOpen(activity);
				return;
		}
	}
}
