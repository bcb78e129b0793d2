/*
 * Provides one shared FileTime for the Unix epoch instant, created once at class load.
 */
package app.time;

import java.nio.file.attribute.FileTime;
import java.time.Instant;

public abstract class EpochTime {
    public static final FileTime EPOCH_TIME;

    static {
        EPOCH_TIME = FileTime.from(Instant.EPOCH);
    }
}
