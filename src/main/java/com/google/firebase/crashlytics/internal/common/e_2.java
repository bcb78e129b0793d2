package com.google.firebase.crashlytics.internal.common;

import app.task.WebserviceTask;

/**
 * The app's Runnable lambda that R8 put under this package name: id 1 is WebserviceTask's
 * background refresh of the cached ad list file.
 */
public final class e_2 implements Runnable {
    public final WebserviceTask task;
    public final int id;
    public final String url;
    public final String fileName;

    public e_2(WebserviceTask task, int id, String url, String fileName) {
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
