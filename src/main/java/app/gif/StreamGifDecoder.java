/*
 * Decodes a GIF from an InputStream by reading the whole stream into memory and passing it,
 * wrapped in a ByteBuffer, to a ByteBufferGifDecoder. handles accepts a source only when animation
 * is not disabled in the options and the header parsers report a GIF. decode returns null instead
 * of throwing when the stream cannot be read.
 */
package app.gif;

import android.util.Log;

import androidx.annotation.Nullable;

import codec.Options;
import codec.ResourceDecoder;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.J_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StreamGifDecoder implements ResourceDecoder {
    public final List parsers;

    public final ResourceDecoder bufferDecoder;

    public final com.bumptech.glide.load.engine.bitmap_recycle.i_2 byteArrayPool;

    public StreamGifDecoder(
            ArrayList parsers,
            ByteBufferGifDecoder bufferDecoder,
            com.bumptech.glide.load.engine.bitmap_recycle.i_2 byteArrayPool) {
        this.parsers = parsers;
        this.bufferDecoder = bufferDecoder;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public final boolean handles(Object o, Options options) throws IOException {
        InputStream source = (InputStream) o;
        // With && the header is inspected only when animation is enabled, so a disabled option
        // leaves the stream unread here.
        if (!((Boolean) options.get(app.gif.GifOptions.DISABLE_ANIMATION))
                && ImageHeaderParserUtils.getType(
                    parsers, source, byteArrayPool)
                    == ImageHeaderParser$ImageType.GIF) {
            return true;
        }
        return false;
    }

    @Override
    public final J_2 decode(
            Object o, int width, int height, Options options)
            throws IOException {
        InputStream source = (InputStream) o;
        byte[] data = inputStreamToBytes(source);
        J_2 decoded = null;
        // A null array means the read failed; decode then returns null without calling
        // bufferDecoder.
        if (data != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            decoded = bufferDecoder.decode(byteBuffer, width, height, options);
        }
        return decoded;
    }

    @Nullable
    private byte[] inputStreamToBytes(InputStream is) {
        // Reads to end of stream in 16 KB chunks; the buffer starts at that size and grows as
        // needed.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
        try {
            byte[] data = new byte[16384];
            int nRead;
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            // The warning is logged only when the tag is loggable at WARN, and any bytes already
            // read are discarded.
            return null;
        }

        return buffer.toByteArray();
    }
}
