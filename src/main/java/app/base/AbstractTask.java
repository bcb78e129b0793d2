package app.base;

import app.common.AbstractBase;

/**
 * Adds no members; only an extra layer between AbstractBase and its subclasses.
 */
public abstract class AbstractTask extends AbstractBase
{
}
