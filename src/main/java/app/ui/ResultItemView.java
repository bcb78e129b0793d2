/*
 * A LinearLayout subclass adding only a public titleView field, which the constructor leaves null.
 */
package app.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ResultItemView extends LinearLayout {
    public TextView titleView;

    public ResultItemView(Context context) {
        super(context);
    }
}
