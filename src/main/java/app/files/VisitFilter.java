/*
 * A one-method filter that maps a path and its attributes to a walk decision.
 */
package app.files;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

public interface VisitFilter
{
    FileVisitResult accept(Path path, BasicFileAttributes attributes);
}
