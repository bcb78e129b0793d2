/*
 * Wraps a Drawable as a Glide Resource whose get hands each caller a copy where it can; subclasses
 * such as TypedDrawableResource supply size, class, initialize and recycle.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableResource implements Resource, Initializable {
    public final Drawable drawable;

    /**
     * Null is rejected here, so drawable is non-null for the life of the object.
     */
    public DrawableResource(Drawable res) {
        if (res == null) {
            throw new NullPointerException("Argument must not be null");
        }
        drawable = res;
    }

    @Override
    public final Object get() {
        Drawable res = drawable;
        Drawable.ConstantState constantState = res.getConstantState();

        // Hand out a fresh copy when the drawable can be cloned.
        if (constantState != null) {
            // Each caller gets its own Drawable instance sharing the constant state; without a
            // constant state the stored instance itself is returned.
            res = constantState.newDrawable();
        }
        return res;
    }
}
