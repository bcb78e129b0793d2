package app.practice.ui;

import android.animation.Animator;
import android.os.Handler;

/**
 * Sends message 0 to the handler when the animation ends.
 */

public final class AnimEndMessageListener implements Animator.AnimatorListener {
    public final Handler handler;
    public final int mode;

    /**
     * mode is stored, but every value takes the same branch.
     */
    public AnimEndMessageListener(Handler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    /**
     * Animator also calls onAnimationEnd after onAnimationCancel, so a cancelled animation still
     * sends the message.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
            default:
                // Every mode sends handler message 0 after the animation settles.
                handler.sendEmptyMessage(0);
                break;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

}
