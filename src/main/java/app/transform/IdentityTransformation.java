package app.transform;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.engine.Resource;

import codec.j_2;

import java.security.MessageDigest;

// Transformation that hands back the given resource unchanged.
public final class IdentityTransformation implements j_2 {

    /**
     * Shared single instance; the class holds no state, so one object serves every caller.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final Resource a(c_2 context, Resource resource, int outWidth, int outHeight) {
        // The requested width and height are ignored and the input resource is returned as is.
        return resource;
    }

    @Override
    public final void b(MessageDigest messageDigest) {

    }
}
