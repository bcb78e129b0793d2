/*
 * Static helpers, most of which only read a java.nio constant or cast a value into a local and
 * have no other effect; walkTree runs a file tree walk and setColorMode writes a Configuration
 * field.
 */
package app.files;

import android.content.res.Configuration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Small helpers; the ones without effect only touch the named constants or types.
 */
public abstract class FileUtils
{
    public static void useNoFollowLinks()
    {
        LinkOption option = LinkOption.NOFOLLOW_LINKS;
    }

    public static void useCreate()
    {
        StandardOpenOption option = StandardOpenOption.CREATE;
    }

    /**
     * Files.walkFileTree calls the visitor's directory and file hooks depth first without
     * following links, and any IOException it throws reaches the caller.
     */
    public static void walkTree(final SizeFileVisitor visitor, final Path path) throws IOException
    {
        Files.walkFileTree(path, visitor);
    }

    /**
     * This changes the given Configuration in place and does not check the value.
     */
    public static void setColorMode(Configuration config, int colorMode)
    {
        config.colorMode = colorMode;
    }

    /**
     * Throws ClassCastException if object is not a Path; null passes the cast.
     */
    public static void castToPath(Object object)
    {
        Path path = (Path)object;
    }

    public static void useTruncateExisting()
    {
        StandardOpenOption option = StandardOpenOption.TRUNCATE_EXISTING;
    }

    public static void useAppend()
    {
        StandardOpenOption option = StandardOpenOption.APPEND;
    }
}
