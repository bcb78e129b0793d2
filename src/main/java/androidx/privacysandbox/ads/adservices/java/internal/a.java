/*
 * Wraps a single call behind three callback interfaces, with the int kind choosing which target
 * runs: b holds the receiver object and c the argument passed to it. attachCompleter hands b as
 * G_2, c and the completer to CoroutineAdapterKt.a; execute forwards to one of two Uploader
 * statics; get forwards to one of four file filter statics. The casts follow kind and the chosen
 * interface, so a caller must build each instance with the kind and object types matching the
 * interface it will call.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.util.ThrowingSupplier;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import kotlinx.coroutines.G_2;

import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.EmptyFileFilter;
import org.apache.commons.io.filefilter.HiddenFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;

public final class a implements CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection, ThrowingSupplier {
    public final Object b;
    public final Object c;
    public final int a;

    public a(int kind, Object receiver, Object payload) {
        this.a = kind;
        this.b = receiver;
        this.c = payload;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Kind is not consulted here, so any instance used as a Resolver must have b of type G_2.
        return CoroutineAdapterKt.a((G_2) b, c, completer);
    }

    @Override
    public final Object execute() {
        Object argument = c;
        // Kind 1 casts c to Iterable for Uploader.g; every other kind, including 4 to 6, falls to
        // Uploader.c with c cast to Map, so a mismatch throws ClassCastException.
        switch (a) {
            case 1:
                return Uploader.g((Uploader) b, (Iterable) argument);
            default:
                return Uploader.c((Uploader) b, (Map) argument);
        }
    }

    @Override
    public final Object get() throws IOException {
        // The default label is listed first but cases 4, 5 and 6 still match before it; any other
        // kind, such as 1, casts b to SizeFileFilter.
        switch (a) {
            default:
                return SizeFileFilter.a((SizeFileFilter) b, (Path) c);
            case 4:
                return AgeFileFilter.a((AgeFileFilter) b, (Path) c);
            case 5:
                return EmptyFileFilter.a((EmptyFileFilter) b, (Path) c);
            case 6:
                return HiddenFileFilter.a((HiddenFileFilter) b, (Path) c);
        }
    }
}
