package kotlin.collections;

import java.util.Collection;

public final class w_2 {

    public static <T, C extends Collection<? super T>> C u0(C destination, T[] array) {
        return ArraysKt.toCollection(array, destination);
    }
}
