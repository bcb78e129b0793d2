package codec;

import com.bumptech.glide.load.engine.J_2;

/**
 * Being a Key, each transformation's identity feeds cache keys through its digest.
 */
public interface Transformation extends Key {
    J_2 transform(com.bumptech.glide.c_2 pool, J_2 resource, int outWidth, int outHeight);
}
