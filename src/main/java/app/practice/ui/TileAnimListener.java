package app.practice.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.elvetra.libs.practice.DragableContainer;

/**
 * Layout listener for word tiles.
 *
 * Mode semantics:
 *   0     = measures the tile placed in the current row; wraps to a new row when it is full,
 *           otherwise animates the source tile onto it and notifies the handlers
 *   other = moves a newly created tile onto the position of an old one and fades it in
 */
public final class TileAnimListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Same overflow check as RowWrapListener. Mode 0 also animates nextTile into the placed tile;
     * other modes reposition a copy.
     */
    public final DragableContainer container;
    public final WordTile tile;
    public final WordTile nextTile;
    public final Object payloadA;
    public final Object payloadB;
    public final int mode;

    /**
     * @param container  container holding the rows
     * @param tile       tile whose layout is awaited
     * @param nextTile   tile to animate
     * @param payloadA   mode 0: handler notified once the tile is placed; other modes: start position (int[])
     * @param payloadB   mode 0: handler notified when the animation ends; other modes: the old tile
     * @param mode       animation mode
     */
    public TileAnimListener(DragableContainer container, WordTile tile,
                            WordTile nextTile, Object payloadA, Object payloadB, int mode) {
        this.mode = mode;
        this.container = container;
        this.tile = tile;
        this.nextTile = nextTile;
        this.payloadA = payloadA;
        this.payloadB = payloadB;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0: {
                // No current row: the listener stays registered and waits for a later layout pass.
                if (container.currentRow == null) return;
                tile.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] startPos = new int[2];
                // Window position of the placed tile, taken before any wrap. It is the target that
                // nextTile slides to.
                tile.getLocationInWindow(startPos);
                container.rowWidth += (tile.getWidth() + tile.margin);
                if (container.rowWidth >= container.currentRow.getWidth()) {
                    container.rowWidth = 0f;
                    container.currentRow.removeView(tile);
                    container.addRow(false);
                    // Retries the same nextTile with both handlers in the fresh row.
                    container.addItem(nextTile, (Handler) payloadA, (Handler) this.payloadB);
                } else {
                    container.itemViews.add(tile);
                    float x = startPos[0];
                    float y = startPos[1];
                    LinearLayout currentRow = container.currentRow;
                    Handler finishHandler = (Handler) this.payloadB;
                    // Together with the assignment of tile.linkedTile below, this pairs tile and
                    // nextTile in both directions.
                    nextTile.linkedTile = tile;
                    nextTile.parentRow = currentRow;
                    int[] from = new int[2];
                    nextTile.getLocationInWindow(from);
                    // Keeps nextTile's window position from before it moves.
                    nextTile.startX = from[0];
                    nextTile.startY = from[1];
                    AnimatorSet slide = new AnimatorSet();
                    // Translation is the window position minus offsetX/offsetY, the layout
                    // position stored in the other mode. For example, offsetX 40 and target x 200
                    // give translationX 160.
                    slide.playTogether(
                            ObjectAnimator.ofFloat(nextTile, View.TRANSLATION_X, (from[0] - nextTile.offsetX), (x - nextTile.offsetX)),
                            ObjectAnimator.ofFloat(nextTile, View.TRANSLATION_Y, (from[1] - nextTile.offsetY), (y - nextTile.offsetY)));
                    // payloadB receives message 0 only when the 100 ms slide ends.
                    slide.addListener(new AnimEndMessageListener(finishHandler, 0));
                    slide.setDuration(100).start();
                    // payloadA is notified at once, before the slide has finished.
                    tile.linkedTile = nextTile;
                    ((Handler) this.payloadA).sendEmptyMessage(0);
                }
                break;
            }
            default: {
                tile.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] startPos = new int[2];
                nextTile.getLocationInWindow(startPos);
                AnimatorSet jump = new AnimatorSet();
                // A zero-length animation jumps nextTile from its layout position to payloadA. For
                // example, payloadA x 300 and layout x 20 give translationX 280.
                jump.playTogether(
                        ObjectAnimator.ofFloat(nextTile, "translationX", 0, ((int[]) payloadA)[0] - startPos[0]),
                        ObjectAnimator.ofFloat(nextTile, "translationY", 0, ((int[]) payloadA)[1] - startPos[1]));
                jump.setDuration(0).start();
                AnimatorSet fadeIn = new AnimatorSet();
                fadeIn.playTogether(
                        ObjectAnimator.ofFloat(nextTile, View.ALPHA, 0, 1.0f));
                // Stores the layout position so that mode 0 can later turn window coordinates into
                // translations.
                nextTile.offsetX = startPos[0];
                nextTile.offsetY = startPos[1];
                // After the 400 ms fade-in, AnimEndListener shows the old tile (payloadB) as an
                // empty slot.
                fadeIn.addListener(new AnimEndListener(this, 0));
                fadeIn.setDuration(400).start();
                break;
            }
        }
    }
}
