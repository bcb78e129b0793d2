package okhttp3;

import java.net.InetSocketAddress;
import java.net.Proxy;

import kotlin.jvm.internal.Intrinsics;

public final class G_2 {
    public final Address a;
    public final Proxy b;
    public final InetSocketAddress c;

    public G_2(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(socketAddress, "socketAddress");
        this.a = address;
        this.b = proxy;
        this.c = socketAddress;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof G_2) {
            G_2 route = (G_2) other;
            if (Intrinsics.areEqual(route.a, this.a) && Intrinsics.areEqual(route.b, this.b) && Intrinsics.areEqual(route.c, this.c)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31, the usual hash seed. Proxy must not be null here: unlike address and
        // socketAddress it is not checked, and this line would throw.
        return ((((this.a.hashCode() + 527) * 31) + this.b.hashCode()) * 31) + this.c.hashCode();
    }

    @Override
    public final String toString() {
        // Only the socket address is shown, so routes that differ just in proxy or address print
        // the same.
        return "Route{" + this.c + "}";
    }
}
