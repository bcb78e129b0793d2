/*
 * Adapts an untyped two-argument error callback to BaseFileVisitor.handleIOException for a single
 * visitor.
 */
package app.files;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Handles {@link java.io.IOException} while visiting a file.
 */
public final class VisitErrorHandler
{
    public final BaseFileVisitor visitor;

    public VisitErrorHandler(final BaseFileVisitor visitor)
    {
        this.visitor = visitor;
    }

    public Object handleError(final Object object, final Object error) throws IOException
    {
        // Arguments that are not a Path and an IOException throw ClassCastException.
        return BaseFileVisitor.handleIOException(visitor, (Path)object, (IOException)error);
    }
}
