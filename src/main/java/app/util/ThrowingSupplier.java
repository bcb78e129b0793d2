/*
 * Declares a supplier whose single get call may throw IOException.
 */
package app.util;

import java.io.IOException;

public interface ThrowingSupplier {
    Object get() throws IOException;
}
