/*
 * Gathers one-line static wrappers around Android framework calls so callers reach them through a
 * single class: job constraints on a JobInfo.Builder, unbuffered-I/O detection on a StrictMode
 * policy, notification channel creation and lookup, and receiver registration with a flags
 * argument. Two fixed channel IDs are used, and for each the create and lookup helpers share the
 * same ID string, so a lookup finds a channel only after one with that ID has been registered with
 * the NotificationManager.
 */
package androidx.work.impl.background.systemjob;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;

public abstract class a {
    public static void D(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void r(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void t(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    /**
     * The importance level comes from the caller; the ID and display name are fixed.
     */
    public static NotificationChannel d(int importanceLevel) {
        return new NotificationChannel(
                "offline_notification_channel",
                "AdMob Offline Notifications",
                importanceLevel
        );
    }

    /**
     * Returns null when no channel with this ID has been registered yet.
     */
    public static NotificationChannel e(NotificationManager manager) {
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static void p(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static NotificationChannel B(
            NotificationManager notificationManager
    ) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Uses the same ID that B looks up, with the caller's display name and importance 4.
     */
    public static NotificationChannel f(String name) {
        return new NotificationChannel("com.google.android.gms.availability",
                name,
                4
        );
    }

    public static Intent h(Context context, IntentFilter filter) {
        // Passing a null receiver registers nothing and only returns the current sticky Intent
        // matching the filter, or null if there is none.
        return context.registerReceiver(null, filter, 4);
    }

    public static void s(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }
}
