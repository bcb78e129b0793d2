/*
 * A vertical row holding a word view and its meaning view, which are assigned from outside.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of WordPracticeAdapter: the word above its meaning.
 */
public final class WordViewHolder extends LinearLayout {
    public TextView wordView;
    public TextView meanView;

    public WordViewHolder(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
