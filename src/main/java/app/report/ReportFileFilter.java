/*
 * A filename filter: mode 0 delegates to CrashlyticsReportPersistence.b and any other mode to d,
 * with the directory and name passed through unchanged.
 */
package app.report;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Delegates to one of two report file filters, chosen by mode.
 */
public final class ReportFileFilter implements FilenameFilter {
    public final int mode;

    /**
     * The mode is fixed at construction, so an instance applies the same delegate on every call.
     */
    public ReportFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File dir, String name) {
        switch (this.mode) {
            case 0:
                return CrashlyticsReportPersistence.b(dir, name);
            default:
                return CrashlyticsReportPersistence.d(dir, name);
        }
    }
}
