/*
 * Collects static helpers that each wrap one platform or JDK call, so callers get framework
 * objects and exceptions through a single class: a toolbar margin reset, a hand pointer icon,
 * MediaCodec encryption patterns, an EXIF reader over a stream, a spliterator over a collection
 * and an IOException wrapped as unchecked.
 */
package androidx.work.impl.background.systemjob;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaCodec;
import android.view.PointerIcon;
import android.widget.Toolbar;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class b_2 {
    public static void t(Toolbar toolbar) {
        toolbar.setTitleMarginStart(0);
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public static void n() {}

    public static Spliterator l(Collection collection) {
        // The second argument is the characteristics bit set the spliterator reports to the stream
        // framework.
        return Spliterators.spliterator(collection,1296);
    }

    public static UncheckedIOException j(IOException ioe) {
        return new UncheckedIOException(ioe);
    }

    public static PointerIcon i(Context context) {
        return PointerIcon.getSystemIcon(context,
                PointerIcon.TYPE_HAND
        );
    }

    /**
     * The arguments are the counts of encrypted and clear blocks in each repeating pattern.
     */
    public static MediaCodec.CryptoInfo.Pattern f(int numEnc,int numClear) {
        return new MediaCodec.CryptoInfo.Pattern(numEnc,numClear);
    }

    /**
     * Both counts zero gives a pattern with no encrypted and no skipped blocks.
     */
    public static MediaCodec.CryptoInfo.Pattern e() {
        return new MediaCodec.CryptoInfo.Pattern(0,0);
    }

    /**
     * The EXIF data is parsed from the stream in the constructor, which is why an IOException can
     * escape here.
     */
    public static ExifInterface d(InputStream stream) throws IOException {
        return new ExifInterface(stream);
    }
}
