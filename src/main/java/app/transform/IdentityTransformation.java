/*
 * No-op Glide transformation: transform returns the input resource for any requested size, and
 * updateDigest writes nothing, so it adds no bytes to a cache key; INSTANCE is the shared
 * instance.
 */
package app.transform;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;

import codec.Transformation;

import java.security.MessageDigest;

// Transformation that hands back the given resource unchanged.
public final class IdentityTransformation implements Transformation {

    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {

    }
}
