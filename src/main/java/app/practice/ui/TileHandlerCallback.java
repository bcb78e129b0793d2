/*
 * A Handler callback tied to one floating WordTile copy; it fires when that copy's animation
 * reaches a stage, so ListeningPracticeActivity can update its tile lists and judge the answer.
 * Modes 0 and 2 and the default remove the tile from pendingTiles. Modes 0 and the default then
 * clear the busy flag and call animateNextTile, which lets the next queued tile start. Every mode
 * does nothing once the activity is finishing, and every path returns false.
 */
package app.practice.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.elvetra.libs.practice.DragableContainer;
import com.elvetra.libs.practice.ListeningPracticeActivity;

import java.util.ArrayList;

/**
 * Reports the moves of one floating tile copy back to ListeningPracticeActivity.
 *
 * Mode semantics:
 *   0     = its slot in the answer row is placed and the copy starts to slide there: the next
 *           queued tile may move
 *   1     = the copy has landed in the answer row: judge the answer so far
 *   2     = the copy has flown back to its source slot: it may be queued again
 *   other = the answer row was rebuilt after a tile was taken back: the placed copies move onto
 *           their new slots, the answer is judged again and the next queued tile may move
 */
public final class TileHandlerCallback implements Handler.Callback {
    public final ListeningPracticeActivity activity;
    public final WordTile tile;
    public final int mode;

    public TileHandlerCallback(ListeningPracticeActivity activity, WordTile tile, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.tile = tile;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (activity.isFinishing()) return false;
        switch (mode) {
            case 0:
                activity.pendingTiles.remove(tile);
                activity.setBusy(false);
                activity.animateNextTile();
                break;
            case 1: {
                // Only the landing of the most recently placed tile judges the answer, so a run of
                // quick taps is judged once, with every placed tile.
                ArrayList slots = activity.leftContainer.itemViews;
                // Each answer-row slot holds, in linkedTile, the floating copy placed on it, so
                // this comparison tells whether this landing is the newest one. Example: tiles A
                // then B are tapped; A lands first, but the last slot links B, so nothing is
                // judged until B lands.
                if (!slots.isEmpty() && ((WordTile) slots.get(slots.size() - 1)).linkedTile == tile) {
                    activity.checkAnswer();
                }
                break;
            }
            case 2:
                activity.pendingTiles.remove(tile);
                activity.finishedTiles.remove(tile);
                break;
            default: {
                activity.pendingTiles.remove(tile);
                DragableContainer container = activity.leftContainer;
                for (Object obj : container.itemViews) {
                    WordTile slot = (WordTile) obj;
                    WordTile copy = slot.linkedTile;
                    // A fresh array for each slot receives that slot's x and y in window
                    // coordinates.
                    int[] position = new int[2];
                    slot.getLocationInWindow(position);
                    // Same translation rule as TileAnimListener: window position minus the copy's
                    // layout position.
                    copy.parentRow = (LinearLayout) slot.getParent();
                    // Example: a slot at window x 300 and a copy with offsetX 40 give translationX
                    // 260, reached over 100 ms.
                    copy.animate().translationX(position[0] - copy.offsetX)
                            .translationY(position[1] - copy.offsetY).setDuration(100);
                }
                activity.setBusy(false);
                activity.checkAnswer();
                activity.animateNextTile();
                break;
            }
        }
        return false;
    }
}
