/*
 * Counts files, directories and file bytes into a Stats object while a walk such as
 * FileUtils.walkTree drives its callbacks. preVisitDirectory asks dirFilter whether to descend,
 * postVisitDirectory counts each finished directory, and visitFile adds a file and its size when
 * the file exists and fileFilter returns CONTINUE. Equality and hash depend only on stats.
 */
package app.files;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Objects;

import org.apache.commons.io.file.PathFilter;
import org.apache.commons.io.filefilter.SymbolicLinkFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public final class SizeFileVisitor extends BaseFileVisitor
{
    public final PathFilter dirFilter;
    public final PathFilter fileFilter;
    public final Stats stats;

    /**
     * stats is kept by reference, so counts accumulate in the caller's DirectoryStats.
     */
    public SizeFileVisitor(final DirectoryStats stats)
    {
        this.stats = stats;
        // SymbolicLinkFileFilter returns its first argument for links and its second for other
        // paths, so a symbolic link yields TERMINATE and is not counted, while other files yield
        // CONTINUE.
        this.fileFilter = new SymbolicLinkFileFilter(FileVisitResult.TERMINATE, FileVisitResult.CONTINUE);
        // TrueFileFilter returns CONTINUE for every path, so every directory is entered.
        this.dirFilter = Objects.requireNonNull(TrueFileFilter.INSTANCE, "dirFilter");
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SizeFileVisitor)) {
            return false;
        }
        final SizeFileVisitor other = (SizeFileVisitor)obj;
        return Objects.equals(stats, other.stats);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(stats);
    }

    @Override
    public FileVisitResult postVisitDirectory(final Object object, final IOException exc)
    {
        FileUtils.castToPath(object);
        // This runs after a directory's entries, the start directory included, so a root with two
        // subdirectories counts 3. exc is not consulted, so a directory whose listing failed is
        // still counted.
        stats.directoryCount.value += 1L;
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult preVisitDirectory(final Object object, final BasicFileAttributes attributes)
    {
        // Any result other than CONTINUE, TERMINATE included, becomes SKIP_SUBTREE, so the filter
        // can prune a directory but cannot stop the walk here.
        return dirFilter.accept((Path)object, attributes) != FileVisitResult.CONTINUE ? FileVisitResult.SKIP_SUBTREE : FileVisitResult.CONTINUE;
    }

    @Override
    public String toString()
    {
        return stats.toString();
    }

    @Override
    public FileVisitResult visitFile(final Object object, final BasicFileAttributes attributes)
    {
        final Path file = (Path)object;
        // Files.exists follows links, so a broken link is skipped before the filter runs.
        if (Files.exists(file)) {
            if (fileFilter.accept(file, attributes) == FileVisitResult.CONTINUE) {
                stats.fileCount.value += 1L;
                stats.byteCount.value += attributes.size();
            }
        }
        // This returns CONTINUE whatever the filter said, so a TERMINATE from fileFilter only
        // skips counting.
        return FileVisitResult.CONTINUE;
    }
}
