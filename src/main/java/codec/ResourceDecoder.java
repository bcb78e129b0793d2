/*
 * Contract for decoding a source at a given width and height; handles reports whether this decoder
 * accepts the source.
 */
package codec;

import com.bumptech.glide.load.engine.J_2;

import java.io.IOException;

public interface ResourceDecoder {
    J_2 decode(Object source, int width, int height, Options options) throws IOException;

    boolean handles(Object source, Options options) throws IOException;
}
