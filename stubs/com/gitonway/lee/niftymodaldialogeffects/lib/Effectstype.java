// Stand-in for NiftyDialogEffects' Effectstype (not served): the dialog entry effect the app names, with its plain animation.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.animation.ObjectAnimator;
import android.view.View;

public enum Effectstype {
    /**
     * Only Fadein here; the library has many effects.
     */
    Fadein;

    /** Fades the view in over duration ms; a negative duration keeps the animator's default. */
    public void start(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        animator.start();
    }
}
