/*
 * A row view for a word list whose text views are assigned by the adapter after inflation, so
 * bindWord must not run before nameView and meanView are set.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.entry.EntryProWord;

public final class WordItemView extends LinearLayout {
    public TextView meanView;
    public TextView nameView;

    public WordItemView(Context context) {
        super(context);
    }

    public final void bindWord(EntryProWord word) {
        String name = word.getName();
        this.nameView.setText(name);
        // An empty meaning hides that view, and a null meaning throws.
        if (word.getMean().equals("")) {
            this.meanView.setVisibility(View.GONE);
            return;
        }
        this.meanView.setVisibility(View.VISIBLE);
        this.meanView.setText(word.getMean());
    }
}
