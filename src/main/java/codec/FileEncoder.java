/*
 * Contract for writing a data object into a file under given Options.
 */
package codec;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object data, File file, Options options);
}
