package com.google.firebase.heartbeatinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class b_2 {

    public static ComponentName A(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }
}
