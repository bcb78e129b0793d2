package com.bumptech.glide.load.engine;

/**
 * The app's merged Runnable lambdas with a payload (R8 put them under this package name): each id
 * is the body of one lambda, run for its owner f.
 */
public final class a implements Runnable {
    public final int id;
    public final Object f;
    public final Object payload;

    public a(int id, Object f, Object payload) {
        this.id = id;
        this.f = f;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.id) {
            default:
                break;
        }
    }
}
