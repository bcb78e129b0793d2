/*
 * Holds a flags constant whose static initializer also calls several FileUtils helpers, and a test
 * of whether a path was modified after a given instant.
 */
package app.files;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.Objects;

/**
 * Utility methods associated with {@link java.nio.file.attribute.FileTime}.
 */
public abstract class FileTimes
{
    /**
     * This is assigned in the static block rather than being a compile-time constant, so reading
     * it loads the class and runs the FileUtils calls once.
     */
    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
        FileUtils.useCreate();
        FileUtils.useTruncateExisting();
        FileUtils.useCreate();
        FileUtils.useAppend();
        FileUtils.useNoFollowLinks();
    }

    public static boolean isNewerThan(final Path path, final Instant instant, final LinkOption... options) throws IOException
    {
        final FileTime fileTime = FileTime.from(instant);
        Objects.requireNonNull(path, "path");
        // A missing path gives false instead of an exception, and the strict > 0 means an equal
        // timestamp also gives false.
        return !Files.notExists(path) && Files.getLastModifiedTime(path, options).compareTo(fileTime) > 0;
    }
}
