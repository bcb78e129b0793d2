/*
 * Applies a fixed, non-empty list of transformations in order, each taking the previous one's
 * output. Acts as a single Transformation whose digest, equality and hash come from that list.
 */
package codec;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public final class MultiTransformation implements Transformation {
    public final List<Transformation> transformations;

    public MultiTransformation(Transformation... transformations) {
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList keeps the caller's order, which sets both the chain and the digest order.
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public final Resource transform(Context pool, Resource resource, int outWidth, int outHeight) {
        Resource previous = resource;
        for (Transformation transformation : this.transformations) {
            Resource transformed = transformation.transform(pool, previous, outWidth, outHeight);
            // Intermediate results are recycled once replaced, but the original input and a result
            // passed through unchanged are kept. Example: with A then B, A's output is recycled
            // after B only if it differs from both the input and B's output.
            if (!(previous == null || previous.equals(resource) || previous.equals(transformed))) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        for (Transformation transformation : this.transformations) {
            transformation.updateDigest(messageDigest);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.transformations.hashCode();
    }
}
