package app.base;

import app.files.FileTimes;

/**
 * Loading this class initializes FileTimes through the static block below.
 */
public abstract class AppBase extends AbstractTask
{
    static {
        // Reading the field runs the static initializer of FileTimes.
        int flags = FileTimes.DEFAULT_FLAGS;
    }
}
