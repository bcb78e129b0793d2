/*
 * Dialog button listener that dismisses the dialog on every click. Every type value, including
 * those outside 0 to 4, reaches a branch that calls dismiss, so type changes nothing.
 */
package ads;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

	public final int type;

	public DismissClickListener(int type) {
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (type) {
			case 0:
				dialog.dismiss();
				break;
			case 1:
				dialog.dismiss();
				break;
			case 2:
				dialog.dismiss();
				break;
			case 3:
				dialog.dismiss();
				break;
				case 4:
					dialog.dismiss();
					break;
			default:
				dialog.dismiss();
				break;
		}
	}

}
