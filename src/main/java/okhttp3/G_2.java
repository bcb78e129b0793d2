/*
 * Groups an Address, a Proxy and an InetSocketAddress into one value, which equals and hashCode
 * compare on all three fields.
 */
package okhttp3;

import java.net.InetSocketAddress;
import java.net.Proxy;

import kotlin.jvm.internal.Intrinsics;

public final class G_2 {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public G_2(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(socketAddress, "socketAddress");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof G_2) {
            G_2 route = (G_2) other;
            if (Intrinsics.areEqual(route.address, this.address) && Intrinsics.areEqual(route.proxy, this.proxy) && Intrinsics.areEqual(route.socketAddress, this.socketAddress)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 times 31, so the result is ((17*31 + address)*31 + proxy)*31 + socketAddress
        // in int arithmetic, wrapping on overflow.
        return ((((this.address.hashCode() + 527) * 31) + this.proxy.hashCode()) * 31) + this.socketAddress.hashCode();
    }

    @Override
    public final String toString() {
        // Only the socket address is printed, so routes that differ in address or proxy can print
        // the same text.
        return "Route{" + this.socketAddress + "}";
    }
}
