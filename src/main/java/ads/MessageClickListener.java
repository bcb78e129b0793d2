/*
 * Dialog button listener that, for every type, sends an empty message with what 0 to the given
 * handler; it does not dismiss the dialog itself.
 */
package ads;

import android.content.DialogInterface;
import android.os.Handler;

public final class MessageClickListener implements DialogInterface.OnClickListener {

	public final Handler handler;
	public final int type;

	public MessageClickListener(int type, Handler handler) {
		this.type = type;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (type) {
			case 0:
				handler.sendEmptyMessage(0);
				break;
			default:
				handler.sendEmptyMessage(0);
				break;
		}
	}

}
