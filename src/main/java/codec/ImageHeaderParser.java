/*
 * Contract for reading an image's type from a buffer or a stream, and its orientation from a
 * stream given an ArrayPool.
 */
package codec;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderParser {
    ImageType getTypeFromBuffer(ByteBuffer bytesToRead) throws IOException;

    ImageType getTypeFromStream(InputStream inputStream) throws IOException;

    int getOrientation(InputStream inputStream, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool) throws IOException;
}
