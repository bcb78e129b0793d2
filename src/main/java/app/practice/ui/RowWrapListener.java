package app.practice.ui;

import android.view.ViewTreeObserver;

import com.elvetra.libs.practice.DragableContainer;

/**
 * Measures a tile once it is laid out: wraps it to a new row when the current row is full,
 * otherwise links it with the partner of the previous tile and lays out the next item.
 */
public final class RowWrapListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Controls the wrap decision. Read on each layout pass until the tile is placed.
     */
    public final DragableContainer container;
    public final WordTile tile;
    public final int index;
    public final WordTile prevTile;

    public RowWrapListener(DragableContainer container, WordTile tile, int index, WordTile prevTile) {
        this.container = container;
        this.tile = tile;
        this.index = index;
        this.prevTile = prevTile;
    }

    @Override
    public final void onGlobalLayout() {
        // Returns without unregistering, so the listener stays attached and runs again on the next
        // layout pass once a row exists.
        if (container.currentRow == null) return;
        // Unregister before editing rows, because those edits cause more layout passes that must
        // not measure this tile twice.
        tile.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        container.rowWidth += (tile.getWidth() + tile.margin);
        // rowWidth sums width plus margin of each tile in the row. For example, tiles of 120 and
        // 90 px with margin 8 give 226, which is then compared with the row width.
        if (container.rowWidth >= container.currentRow.getWidth()) {
            container.rowWidth = 0f;
            container.currentRow.removeView(tile);
            container.addRow(false);
            // Lays out the same index again, this time in the new empty row.
            container.layoutItemsFrom(index);
        } else {
            container.itemViews.add(tile);
            // Links this tile and the partner of prevTile to each other. prevTile.linkedTile must
            // be non-null here.
            tile.linkedTile = prevTile.linkedTile;
            prevTile.linkedTile.linkedTile = tile;
            container.layoutItemsFrom(index + 1);
        }
    }

}
