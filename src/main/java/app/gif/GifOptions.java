/*
 * Declares two Option keys with their defaults: a decode format (DecodeFormat.DEFAULT) and an
 * animation-disable flag (false).
 */
package app.gif;

import codec.Option;

import com.bumptech.glide.load.DecodeFormat;

public abstract class GifOptions {

    public static final Option DECODE_FORMAT =
            Option.of(
                    DecodeFormat.DEFAULT,
                    "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
    /**
     * While true, StreamGifDecoder.handles declines every stream.
     */
    public static final Option DISABLE_ANIMATION =
            Option.of(
                    Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
