package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.elvetra.libs.entry_account.UserData;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import ads.AppSettings;

/**
 * Static helpers of the app: preferences in "MY_REF", storage folders, user data, image loading.
 */
public final class v_2 {

    // Purchase and ads

    /** The paid version: no purchase is kept by the app, so this stays false unless the key is set. */
    public static boolean N(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, the same "MY_REF" file that restore writes BACKUP_TIME
        // to.
        return context.getSharedPreferences("MY_REF", 0).getBoolean("IS_PURCHASE", false);
    }

    /** Opens counted since the last popup ad; MainActivity resets the same key to 0. */
    public static int getOpenCount(Context context) {
        // The key carries the version code, so after an update the count starts again at 0 under a
        // new key.
        return context.getSharedPreferences("MY_REF", 0).getInt(countOpenKey(context), 0);
    }

    /** Counts one more opened screen (main, content page, video): the stored count and the session's count K reads. */
    public static void countOpen(Context context) {
        // The session count is incremented without being saved here, while the stored count below
        // is written to preferences.
        AppSettings.getInstance(context).sessionCount++;
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", 0);
        String key = countOpenKey(context);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    /** An interstitial is due once 3 opens are counted; AdManager sets the count back to 1 after showing one. */
    public static boolean K(Context context) {
        // Reads only the session count, not the stored one: counting from 0, opens 1 and 2 give
        // false and the third gives true.
        return AppSettings.getInstance(context).sessionCount >= 3;
    }

    private static String countOpenKey(Context context) {
        // The version code as AppUtils.getAppVersionCode reads it, so the key is the one MainActivity resets.
        int versionCode = 1;
        try {
            // A failed lookup leaves version 1, so the key becomes "COUNT_OPEN1"; version 25 would
            // give "COUNT_OPEN25".
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "COUNT_OPEN" + versionCode;
    }

    // Settings

    public static String z(Context context) {
        // MainActivity stores "vi" on every start.
        return context.getSharedPreferences("MY_REF", 0).getString("CODE_LANGUAGE", "vi");
    }

    public static int getReviewTimeMove(Context context) {
        return context.getSharedPreferences("MY_REF", 0).getInt("ReviewSettingTimeMove", 0);
    }

    public static int getSpeakingDifficulty(Context context) {
        return context.getSharedPreferences("MY_REF", 0).getInt("SpeakingSettingDifficult", 0);
    }

    /**
     * When unset, the reminder window runs from hour 8 to hour 21.
     */
    public static int getEndHour(Context context) {
        return context.getSharedPreferences("MY_REF", 0).getInt("TIME_END_HOUR", 21);
    }

    public static int getStartHour(Context context) {
        return context.getSharedPreferences("MY_REF", 0).getInt("TIME_START_HOUR", 8);
    }

    /** Reminder flags, one per day of the week as R.array.days lists them; all days are on by default. */
    public static boolean[] getNotifyDays(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_REF", 0);
        boolean[] flags = new boolean[7];
        for (int i = 0; i < flags.length; i++) {
            // Index i maps to the key NOTIFY_DAY_i, the same keys setNotifyDays writes.
            flags[i] = preferences.getBoolean("NOTIFY_DAY_" + i, true);
        }
        return flags;
    }

    public static void setNotifyDays(Context context, boolean[] flags) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_REF", 0).edit();
        // Writes one key per element, so a shorter array leaves the remaining days as they were
        // stored.
        for (int i = 0; i < flags.length; i++) {
            editor.putBoolean("NOTIFY_DAY_" + i, flags[i]);
        }
        editor.commit();
    }

    /** Keeps the last download diagnostic for the feedback report. */
    public static void saveExtractLog(Context context, String message) {
        context.getSharedPreferences("MY_REF", 0).edit().putString("LOG_LAST_EXTRACT", message).apply();
    }

    // Storage

    public static File getExternalDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; this helper passes
        // that null on, unlike storageRoot.
        return context.getExternalFilesDir(null);
    }

    private static File storageRoot(Context context) {
        File root = context.getExternalFilesDir(null);
        // Falls back to internal storage, so the file helpers always get a root folder.
        return root != null ? root : context.getFilesDir();
    }

    /** The file to write in the folder, which is created; null when the folder cannot be made. */
    public static File getWritableFile(Context context, String folder, String fileName) {
        File dir = new File(storageRoot(context), folder);
        // Also null when a plain file already has the folder's name, because mkdirs then fails.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Only the folder is created; the file itself is left for the caller to write.
        return new File(dir, fileName);
    }

    /** The file in the folder, or null when it is not there. */
    public static File findFile(Context context, String folder, String fileName) {
        File file = new File(new File(storageRoot(context), folder), fileName);
        return file.exists() ? file : null;
    }

    public static ArrayList<File> getWritableDirs(Context context) {
        ArrayList<File> dirs = new ArrayList<>();
        // getExternalFilesDirs can hold null entries for unmounted volumes, and these are skipped;
        // internal storage is appended last.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && dir.canWrite()) {
                dirs.add(dir);
            }
        }
        if (context.getFilesDir().canWrite()) {
            dirs.add(context.getFilesDir());
        }
        return dirs;
    }

    // User data, kept as JSON of its public fields in the preferences that hold the login flag

    public static UserData getUserData(Context context) {
        // Unlike the settings, user data sits in the default shared preferences; when nothing is
        // stored the result is null.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("__PREFS_STRING_USER_DATA__", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            UserData userData = new UserData();
            for (Field field : UserData.class.getFields()) {
                String name = field.getName();
                // A key missing from the JSON leaves that field at its UserData default.
                if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) continue;
                if (field.getType() == int.class) {
                    field.setInt(userData, json.getInt(name));
                } else if (field.getType() == double.class) {
                    field.setDouble(userData, json.getDouble(name));
                } else {
                    // Every other type is read as a string. Any exception, such as a non-numeric
                    // value for an int field, makes the whole read return null.
                    field.set(userData, json.getString(name));
                }
            }
            return userData;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveUserData(Context context, UserData userData) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : UserData.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                // JSONObject.put with a null value removes the key, so null fields are not saved
                // and come back at their defaults.
                json.put(field.getName(), field.get(userData));
            }
        } catch (Exception e) {
            // Reflection or JSON errors, such as a non-finite double, are rethrown unchecked, and
            // nothing is saved.
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("__PREFS_STRING_USER_DATA__", json.toString()).commit();
    }

    // Images

    /** "drawable://<id>" names a resource; anything else (URL, file:// uri, path) goes to Glide as it is. */
    private static Object imageModel(String uri) {
        if (uri != null && uri.startsWith("drawable://")) {
            return Integer.valueOf(uri.substring("drawable://".length()));
        }
        return uri;
    }

    public static void loadImage(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    public static void loadImage(boolean allowCrop, Context context, String imagePath, ImageView imageView, RequestListener<Drawable> listener) {
        RequestBuilder<Drawable> request = Glide.with(context).load(imageModel(imagePath)).listener(listener);
        if (allowCrop) {
            // centerCrop is applied only on request; otherwise Glide follows the ImageView's own
            // scale type.
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    public static void loadImage(Context context, int drawableId, ImageView imageView, RequestListener<Drawable> listener) {
        Glide.with(context).load(drawableId).listener(listener).into(imageView);
    }

    public static void loadBackground(Context context, String uri, ImageView imageView) {
        Glide.with(context).load(imageModel(uri)).into(imageView);
    }

    public static void loadBackground(Context context, int drawableId, ImageView imageView) {
        Glide.with(context).load(drawableId).into(imageView);
    }

    public static void loadAvatar(Context context, String uri, ImageView imageView) {
        Glide.with(context).load(imageModel(uri)).into(imageView);
    }
}
