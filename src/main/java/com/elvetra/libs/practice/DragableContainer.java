/*
 * Vertical container that lays out word tiles in stacked horizontal row layouts. Each add call
 * builds a new invisible `WordTile` in `currentRow`, creating the first row on demand. It
 * registers a global-layout listener (`TileAnimListener`, `TileRowListener` or `RowWrapListener`)
 * that receives this container and the tile once layout runs. `layoutItemsFrom` walks `items` by
 * index, skipping entries whose linked tile's state is not 1. When it passes the end it sends
 * message 0 to `handler` and clears `busy`. `reset` clears rows and views but not `items`, which
 * must be assigned before `layoutItemsFrom` runs.
 */
package com.elvetra.libs.practice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvetra.libs.R;

import app.practice.ui.PracticeHost;
import app.practice.ui.RowWrapListener;
import app.practice.ui.TileAnimListener;
import app.practice.ui.TileRowListener;
import app.practice.ui.WordTile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"NewApi"})
public class DragableContainer extends LinearLayout {
    // Tiles read by joinItemTexts. reset replaces this list with an empty one.
    public ArrayList itemViews;
    // Source tiles read by layoutItemsFrom. Neither the constructor nor reset creates this list.
    public ArrayList items;
    // Each row is a horizontal LinearLayout holding tiles
    public ArrayList rows;
    public LinearLayout currentRow;
    public Handler handler;

    public float rowWidth = 0;
    public final Context context;
    public RelativeLayout rootLayout;
    public PracticeHost listener;
    // Cleared once layoutItemsFrom passes the last item. Nothing in this class sets it to true.
    public boolean busy = false;

    // Shows a fresh copy of the source tile, with index -1, in the current row. The listener
    // receives both the copy and the source item together with both handlers.
    public final void addItem(WordTile item, Handler msgHandlerOnDropViewAnimStart, Handler msgHandlerOnDone) {

        if (currentRow == null) {
            addRow(false);
        }

        WordTile tile = new WordTile(context, -1);
        tile.label.setText(item.getWord());
        tile.setVisibility(View.INVISIBLE);
        currentRow.addView(tile);
        tile.getViewTreeObserver().addOnGlobalLayoutListener(
                new TileAnimListener(this, tile, item, msgHandlerOnDropViewAnimStart, msgHandlerOnDone, 0));
    }

    // The text is looked up indirectly, since _originalIndex maps position to an id in _item. For
    // example, with index 2 and _originalIndex [4, 0, 1], the id is 1 and the text is
    // _item.get(1). A first row created here is centred.
    public final void addItemFromList(int index, List _originalIndex, List _item) {
        if (currentRow == null) {
            addRow(true);
        }
        WordTile tile = new WordTile(context, index);
        int id = (int) _originalIndex.get(index);
        String value = (String)_item.get(id);
        tile.label.setText(value);
        tile.setVisibility(View.INVISIBLE);
        tile.getViewTreeObserver().addOnGlobalLayoutListener(new TileRowListener(this, tile,
                index, _originalIndex, _item
        ));
        currentRow.addView(tile);

    }

    public final String joinItemTexts(String deli) {
        String joined = "";

        if (itemViews == null || itemViews.size() == 0 || deli == null) {
            return "";
        }
        Iterator it = itemViews.iterator();

        while (it.hasNext()) {
            WordTile item = (WordTile) it.next();

            if (deli.contains(" ")) {
                joined = joined + " " + item.getWord();
            } else {
                joined = joined + item.getWord();
            }
        }
        // trim removes the leading space the loop adds before the first word.
        return joined.trim();
    }

    // Each row spans the full width with a top margin of tile_v_space. It becomes currentRow and
    // is appended both to rows and as a child view.
    public final void addRow(boolean centerAlign) {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.tile_v_space), 0, 0);
        currentRow = new LinearLayout(context);
        currentRow.setLayoutParams(params);
        currentRow.setOrientation(HORIZONTAL);
        // Tiles may draw outside the row's bounds.
        currentRow.setClipChildren(false);
        rows.add(currentRow);
        addView(currentRow);
        rowWidth = 0;
        if (centerAlign) {
            currentRow.setGravity(Gravity.CENTER);
        }
    }

    // Recurses once for each skipped item, so a long run of skipped entries deepens the stack.
    // When an item qualifies, the method adds its tile and returns without advancing past that
    // index itself.
    public final void layoutItemsFrom(int index) {
        if (currentRow == null) {
            addRow(false);
        }
        if (index >= items.size()) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            busy = false;
            return;
        }
        WordTile item = (WordTile) items.get(index);
        if (item.linkedTile.state != 1) {
            layoutItemsFrom(index + 1);

        } else {
            WordTile tile = new WordTile(context, -1);
            tile.label.setText(item.getWord());
            tile.setVisibility(INVISIBLE);
            tile.getViewTreeObserver().addOnGlobalLayoutListener(
                    new RowWrapListener(this, tile, index, item)
            );
            currentRow.addView(tile);


        }
    }

    // Clears rows and tiles. The next add call creates a new first row because currentRow is null.
    // items, rowWidth and busy are left untouched.
    public final void reset() {
        removeAllViews();
        itemViews = new ArrayList();
        rows = new ArrayList();
        currentRow = null;
    }

    // reset runs here so itemViews and rows exist before any add call.
    public DragableContainer(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        reset();
    }
}
