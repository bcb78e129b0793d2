/*
 * A FileEncoder that also reports which EncodeStrategy applies for given Options.
 */
package codec;

import com.bumptech.glide.load.EncodeStrategy;

public interface ResourceEncoder extends FileEncoder {
    EncodeStrategy getEncodeStrategy(Options options);
}
