package com.facebook.login;

import android.view.View;

/**
 * The app's merged click-listener lambdas (R8 put them under this package name): each id is the
 * body of one lambda, run for its owner.
 */
public final class d_2 implements View.OnClickListener {
    public final Object owner;
    public final int id;

    public d_2(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            default:
                break;
        }
    }
}
