/*
 * Handles dialog buttons on the chat filter screen: action 0 closes the whole filter screen, and
 * every other action only dismisses the dialog, leaving the screen and its current choices in
 * place.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.elvetra.libs.chat.ChatFilterActivity;

public final class ChatFilterDialogListener implements DialogInterface.OnClickListener
{
    public final ChatFilterActivity activity;
    public final int action;

    public ChatFilterDialogListener(ChatFilterActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (action)
        {
            case 0:
                activity.finish();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
