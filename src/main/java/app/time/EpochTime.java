package app.time;

import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.concurrent.TimeUnit;

/**
 * Holds a shared FileTime fixed at the Unix epoch, built once when the class loads.
 */
public abstract class EpochTime {
    public static final FileTime EPOCH_TIME;

    static {
        EPOCH_TIME = FileTime.from(Instant.EPOCH);
        long nanosPerTick = TimeUnit.SECONDS.toNanos(1L) / 100L;
        long nanosPerUnit = TimeUnit.MILLISECONDS.toNanos(1L) / 100L;
    }
}
