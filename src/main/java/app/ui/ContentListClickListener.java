/*
 * Click handler for a ContentListActivity: mode 0 goes back, mode 1 does nothing, and any other
 * mode asks before deleting the whole favorites or recent list. baiId picks the list, using the
 * same -1 and -2 that MainNavigationListener puts in the bai_id extra.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import app.download.DialogClickListener;

import com.vn.solrirex.ContentListActivity;
import com.vn.solrirex.R;

public final class ContentListClickListener implements View.OnClickListener
{
	public ContentListClickListener(ContentListActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	public final ContentListActivity activity;
	public final int mode;

	@Override
	public final void onClick(View view)
	{
		ContentListActivity activity;
		switch (this.mode)
		{
			case 0:
				activity = this.activity;
				activity.onBackPressed();
				return;

			case 1:
				return;
			default:
				activity = this.activity;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(R.string.tf_sgk_del_dialog_title);
                int baiid = activity.baiId;
				// -1 is the favorites list and -2 the recent list; for any other baiId the method
				// returns before a dialog is shown.
				if (baiid == -1)
				{
					alertDialogBuilder.setMessage(R.string.tf_sgk_del_all_fav_msg);
				}
				else
				{
					if( baiid != -2) {
						return;
					}
					alertDialogBuilder.setMessage(R.string.tf_sgk_del_all_recent_msg);
				}
                // Only the positive button acts, through DialogClickListener mode 7 with this
                // listener; cancel has a null listener, so it just closes the dialog.
                alertDialogBuilder.setPositiveButton(R.string.tf_sgk_del_dialog_btn_del, new DialogClickListener(this,7));
                alertDialogBuilder.setNegativeButton(R.string.tf_sgk_del_dialog_btn_cancel, null);
                alertDialogBuilder.show();
        }
	}
}
