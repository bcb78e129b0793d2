package app.base;

import org.apache.commons.io.build.AbstractSupplier;

/**
 * Adds no members; only an extra layer between AbstractSupplier and its subclasses.
 */
public abstract class AbstractTask extends AbstractSupplier
{
}
