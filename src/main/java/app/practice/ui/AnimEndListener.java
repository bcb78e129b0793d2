package app.practice.ui;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import com.elvetra.libs.practice.GamePracticeActivity;

/**
 * Animation end listener for the practice UI.
 *
 * Mode semantics:
 *   0     = target is a TileAnimListener; shows its old tile (payloadB) with the slot
 *           background and hides its label.
 *   other = target is a GamePracticeActivity; shows the question and posts a delayed task.
 */
public final class AnimEndListener implements Animator.AnimatorListener {
    /**
     * Mode 0 target must be a TileAnimListener whose payloadB is a WordTile; other modes need a
     * GamePracticeActivity. Otherwise the casts throw.
     */
    public final Object target;
    public final int mode;

    public AnimEndListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                TileAnimListener listener = (TileAnimListener) target;
                WordTile oldTile = (WordTile) listener.payloadB;
                oldTile.setVisibility(View.VISIBLE);
                // The old tile stays visible with its label hidden, so only its background marks
                // the slot under the copy.
                oldTile.setBackgroundResource(2131231130);
                oldTile.label.setVisibility(View.INVISIBLE);
                break;
            default: {
                GamePracticeActivity activity = (GamePracticeActivity) target;
                // Skips all UI work once the activity has started finishing.
                if (!activity.isFinishing()) {
                    activity.showQuestion();
                    // A ViewPropertyAnimator keeps its listener for later animations. Clearing it
                    // stops this end callback firing again on the card.
                    activity.cardView.animate().setListener(null);
                    // Runs 200 ms after the question is shown.
                    new Handler().postDelayed(new app.util.OwnerRunnable(this, 20), 200);
                }
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

}
