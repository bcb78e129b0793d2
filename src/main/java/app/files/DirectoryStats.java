/*
 * A Stats subtype whose three counters are passed straight to Stats.
 */
package app.files;

public final class DirectoryStats extends Stats
{
    public DirectoryStats(final SizeCounter total, final SizeCounter directoryCount, final SizeCounter fileCount)
    {
        super(total, directoryCount, fileCount);
    }
}
