package com.bumptech.glide;

import com.dordalia.BaseActivityPro;

/**
 * The app's merged Runnable lambdas with an owner and a payload (R8 put them under this package
 * name; Glide's GifBitmapProvider copy in app/drawable uses the same name for another role): each
 * id is the body of one lambda.
 */
public final class h_2 implements Runnable {
    public final int id;
    public final Object owner;
    public final Object payload;

    public h_2(int id, Object owner, Object payload) {
        this.id = id;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 14: {
                // ActivityPro.practiceWordAt: the own recording of the word (payload) has played to
                // the end, so the screen is idle again unless another action took over.
                if (BaseActivityPro.state == 3)
                    BaseActivityPro.state = 0;
                break;
            }
            default:
                break;
        }
    }
}
