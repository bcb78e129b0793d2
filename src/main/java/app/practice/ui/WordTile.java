/*
 * Word tile view: a FrameLayout holding one centered TextView label whose text is the word, with
 * size, padding and margin read from dimension resources. Containers wire tiles together through
 * the public fields. linkedTile pairs a tile with its partner, parentRow records its row, and the
 * float fields hold window positions used for slide animations.
 */
package app.practice.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WordTile extends FrameLayout {
    public final TextView label;
    public final int margin;
    public final int wordIndex;
    public WordTile linkedTile;
    public int state;
    public LinearLayout parentRow;
    public PracticeHost host;
    public float startX, startY, offsetX, offsetY;

    public WordTile(Context context, int index) {
        super(context);
        this.wordIndex = index;
        this.state = 2;
        // margin serves as the tile's left layout margin and the label's padding, with the top
        // padding 5 px smaller, and the row listeners add it to each tile's width when filling a
        // row.
        this.margin = context.getResources().getDimensionPixelOffset(2131165407);
        int minWidth = context.getResources().getDimensionPixelOffset(2131165447);
        int textSize = context.getResources().getDimensionPixelOffset(2131165372);
        this.label = new TextView(context);
        this.label.setTextColor(this.getResources().getColor(2131099708));
        this.label.setBackgroundResource(2131231061);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.label.setMinimumWidth(minWidth);
        this.label.setGravity(Gravity.CENTER);
        this.label.setPadding(this.margin, this.margin - 5, this.margin, this.margin);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(this.margin, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.addView(this.label);
    }

    public final String getWord() {
        // trim() removes surrounding whitespace, so callers compare the bare word.
        return this.label.getText().toString().trim();
    }

}
