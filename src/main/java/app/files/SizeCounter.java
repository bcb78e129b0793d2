/*
 * A mutable long counter whose equality, hash and text all come from value alone, so two counters
 * holding 5 are equal.
 */
package app.files;

import java.util.Objects;

public final class SizeCounter
{
    /**
     * This is public and mutable, so changing it alters the hash of a counter already stored in a
     * hash set or map.
     */
    public long value;

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SizeCounter)) {
            return false;
        }
        final SizeCounter other = (SizeCounter)obj;
        return value == other.value;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(value);
    }

    @Override
    public String toString()
    {
        return Long.toString(value);
    }
}
