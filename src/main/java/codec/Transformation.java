/*
 * A Key that can transform a resource to target output dimensions.
 */
package codec;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;

public interface Transformation extends Key {
    Resource transform(Context pool, Resource resource, int outWidth, int outHeight);
}
