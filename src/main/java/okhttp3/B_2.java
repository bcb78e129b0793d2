/*
 * Holds request values set once in the constructor: url, method, headers, body and a tags map. a()
 * copies them into a new A_2 builder, so a changed request can be built without touching this one.
 * toString prints the values in a Request{...} form.
 */
package okhttp3;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class B_2 {
    public c_2 f;
    public final q_2 d;
    public final s_2 c;
    public final String b;
    public final Map e;
    public final u_2 a;

    public B_2(u_2 url, String method, s_2 headers, q_2 body, Map tags) {
        // Only method is checked for null; the other arguments are stored as given.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(method, "method");
        this.a = url;
        this.b = method;
        this.c = headers;
        this.d = body;
        this.e = tags;
    }

    public final A_2 a() {
        u_2 url = this.a;
        String method = this.b;
        q_2 body = this.d;
        Map tags = this.e;
        A_2 builder = new A_2(0);
        builder.e = new LinkedHashMap();
        builder.a_2 = url;
        builder.b = method;
        builder.d = body;
        // Tags are copied into a fresh LinkedHashMap, so later edits to the builder's map do not
        // reach this object's map, and insertion order is kept.
        builder.e = tags.isEmpty() ? new LinkedHashMap<>() : new LinkedHashMap<>(tags);
        builder.c = this.c.c();
        return builder;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Request{method=");
        sb.append(this.b);
        sb.append(", url=");
        sb.append(this.a);
        s_2 headers = this.c;
        if (headers.size() != 0) {
            sb.append(", headers=[");
            int i = 0;
            for (Pair<? extends String, ? extends String> header : headers) {
                int next = i + 1;
                // The counter only turns negative if it overflows past Integer.MAX_VALUE headers,
                // and that case ends in throwIndexOverflow.
                if (i >= 0) {
                    Pair<? extends String, ? extends String> pair = header;
                    String component1 = pair.component1();
                    String component2 = pair.component2();
                    // The separator goes before every header except the first: headers (A,1) and
                    // (B,2) print as "headers=[A:1, B:2]".
                    if (i > 0) {
                        sb.append(", ");
                    }
                    sb.append(component1);
                    sb.append(':');
                    sb.append(component2);
                    i = next;
                } else {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            sb.append(']');
        }
        // Empty tags and empty headers are both left out, so a bare request prints as
        // Request{method=GET, url=...}.
        if (!this.e.isEmpty()) {
            sb.append(", tags=");
            sb.append(this.e);
        }
        sb.append('}');
        String result = sb.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }
}
