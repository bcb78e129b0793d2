package okhttp3;

public final class E_2 extends F_2 {
    // 0: g holds a w_2, 1: g holds the media type as a string
    public final int c;
    public final long d;
    public final Object g;
    public final okio.g_2 f;

    public E_2(String mediaType, long contentLength, okio.w_2 source) {
        // The media type is kept as a string and parsed only when b() asks for the charset.
        this.c = 1;
        this.g = mediaType;
        this.d = contentLength;
        this.f = source;
    }

    public E_2(long contentLength, w_2 mediaType, okio.e_2 source) {
        super();
        // An already parsed media type, used as is by b().
        this.c = 0;
        this.g = mediaType;
        this.d = contentLength;
        this.f = source;
    }
}
