/*
 * A File comparator whose mode picks the order: mode 0 delegates to
 * CrashlyticsReportPersistence.c, mode 1 to a, and any other mode compares free space.
 */
package app.report;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class ReportFileComparator implements Comparator {
    public final int mode;

    public ReportFileComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                return CrashlyticsReportPersistence.c((File) first, (File) second);
            case 1:
                return CrashlyticsReportPersistence.a((File) first, (File) second);
            default: {
                // Most free space first
                File firstFile = (File) first;
                File secondFile = (File) second;
                // Two files on one volume report the same free space and compare as 0; 10 GB free
                // against 4 GB free returns -1, which puts the first file ahead.
                return firstFile.getFreeSpace() > secondFile.getFreeSpace() ? -1 : firstFile.getFreeSpace() < secondFile.getFreeSpace() ? 1 : 0;
            }
        }
    }
}
