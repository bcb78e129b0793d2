/*
 * Adds body behavior on top of the fields stored by E_2. b() finds the charset named in the media
 * type, c() reads the whole source into a String with it, and close() releases the source. Every
 * method casts this to E_2, so any other subclass fails with ClassCastException.
 */
package okhttp3;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public abstract class F_2 implements Closeable {
    // Charset named by the media type's "charset" parameter, else the default one.
    public final Charset b() {
        E_2 body = (E_2) this;
        String str = null;
        Charset charset = null;
        // Kind 0 already stores a parsed w_2. Any other kind stores a string that is parsed here;
        // a null string, or one that parse rejects, leaves mediaType null.
        int kind = body.c;
        Object mediaTypeValue = body.g;
        w_2 mediaType;
        switch (kind) {
            case 0:
                mediaType = (w_2) mediaTypeValue;
                break;
            default:
                String value = (String) mediaTypeValue;
                if (value != null) {
                    Pattern pattern = w_2.c;
                    try {
                        mediaType = parsing.DefaultKeyUpdater.parse(value);
                        break;
                    } catch (IllegalArgumentException unused) {
                    }
                }
                mediaType = null;
                break;
        }
        if (mediaType != null) {
            charset = kotlin.text.c_2.a;
            String[] params = mediaType.b;
            int length = params.length - 1;
            int i = 0;
            // Parameters are stored as name/value pairs, so only even indices hold names. With 4
            // entries, length is 3 and last is 2, so indices 0 and 2 are checked; with none,
            // length and last are -1 and the loop is skipped.
            int last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(0, length, 2);
            if (last >= 0) {
                while (true) {
                    int nextIndex = i + 2;
                    // The first name that q_2.v accepts decides, and its value is in the next
                    // slot.
                    if (kotlin.text.q_2.v(params[i], "charset")) {
                        str = params[i + 1];
                        break;
                    } else if (i == last) {
                        break;
                    } else {
                        i = nextIndex;
                    }
                }
            }
            if (str != null) {
                try {
                    // A malformed or unsupported name throws an IllegalArgumentException subclass,
                    // which leaves charset at kotlin.text.c_2.a.
                    charset = Charset.forName(str);
                } catch (IllegalArgumentException unused2) {
                }
            }
        }
        return charset == null ? kotlin.text.c_2.a : charset;
    }

    public final String c() {
        okio.g_2 source = ((E_2) this).f;
        String text;
        // the source is closed afterwards, also when reading fails
        try {
            // c() can succeed only once, because the source is closed afterwards.
            text = source.j(streams.SourceUtils.selectCharset(source, b()));
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // closeFinally closes the source and attaches any close failure to e as
                // suppressed, so the read error is the one that propagates.
                kotlin.io.CloseableKt.closeFinally(source, e);
            }
        }
        kotlin.io.CloseableKt.closeFinally(source, null);
        return text;
    }

    @Override
    public final void close() {
        streams.SourceUtils.close(((E_2) this).f);
    }
}
