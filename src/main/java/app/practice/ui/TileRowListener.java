/*
 * Drives a tile-by-tile layout chain in which each tile's layout callback adds its width plus
 * margin to container.rowWidth. It either starts a fresh row and re-adds the same index, or
 * records the tile and asks the container for the next one. rowWidth, currentRow and itemViews
 * live on the container and are shared by every listener in the chain.
 */
package app.practice.ui;

import android.view.ViewTreeObserver;

import com.elvetra.libs.practice.DragableContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures each tile added from the word list: wraps it to a new row when the current row is full,
 * otherwise adds the next item. After the last item, every placed tile gets a copy in the root
 * layout that is animated onto it.
 */
public final class TileRowListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DragableContainer container;
    public final WordTile tile;
    public final int index;
    public final List rowTiles;
    public final List allTiles;

    public TileRowListener(DragableContainer container, WordTile tile, int index,
                           List rowTiles, List allTiles) {
        this.container = container;
        this.tile = tile;
        this.index = index;
        this.rowTiles = rowTiles;
        this.allTiles = allTiles;
    }

    @Override
    public final void onGlobalLayout() {
        // A null current row returns before unregistering, so the callback stays attached and runs
        // again on the next layout pass.
        if (container.currentRow == null) return;
        tile.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        container.rowWidth += (tile.getWidth() + tile.margin);
        // Example: in a row 600 px wide with rowWidth at 520, a 70 px tile with a 16 px margin
        // gives 606, which is at least 600, so the tile leaves this row, rowWidth resets to 0 and
        // the same index is re-added on the new row.
        if (container.rowWidth >= container.currentRow.getWidth()) {
            container.rowWidth = 0f;
            container.currentRow.removeView(tile);
            container.addRow(true);
            container.addItemFromList(this.index, this.rowTiles, this.allTiles);
        } else {
            container.itemViews.add(tile);
            // Only the last index ends the chain. itemViews is replaced before the loop, so
            // afterwards it holds the copies, not the measured tiles. Each copy's TileAnimListener
            // gets the last tile, the placed tile's window position as its start and the placed
            // tile itself as the old tile.
            if (this.index == this.allTiles.size() - 1) {
                ArrayList placedTiles = container.itemViews;
                container.itemViews = new ArrayList();
                for (Object obj : placedTiles) {
                    WordTile placed = (WordTile) obj;
                    int[] animFrom = new int[2];
                    placed.getLocationInWindow(animFrom);
                    WordTile copy = new WordTile(container.context, placed.wordIndex);
                    copy.label.setText(placed.getWord());
                    copy.host = container.listener;
                    copy.setOnClickListener(new app.util.OwnerClickListener(copy, 9));
                    copy.getViewTreeObserver().addOnGlobalLayoutListener(
                            new TileAnimListener(container, tile, copy, animFrom, placed, 1));
                    container.rootLayout.addView(copy);
                    container.itemViews.add(copy);
                }
                return;
            }
            container.addItemFromList(this.index + 1, this.rowTiles, this.allTiles);
        }
    }

}
