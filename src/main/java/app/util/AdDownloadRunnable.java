/*
 * Wraps a single call to WebserviceTask.downloadAd so that it can run on another thread, with the
 * URL and target file name fixed at construction.
 */
package app.util;

import app.task.WebserviceTask;

/**
 * WebserviceTask's background refresh of the cached ad list file (id 1).
 */
public final class AdDownloadRunnable implements Runnable {
    public final WebserviceTask task;
    public final int id;
    public final String url;
    public final String fileName;

    public AdDownloadRunnable(WebserviceTask task, int id, String url, String fileName) {
        this.task = task;
        this.id = id;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        task.downloadAd(url, fileName);
    }
}
