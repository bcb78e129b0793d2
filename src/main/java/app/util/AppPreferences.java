/*
 * Reads the chosen grade code from the "MY_REF" preferences and stores downloaded video JSON in
 * "MY_REF_LONG", with one key for each category id.
 */
package app.util;

import android.content.Context;

/**
 * Static helpers of the app: the chosen grade and the video list cache.
 */
public final class AppPreferences {

    /** The chosen grade's code, "" while none is chosen. */
    public static String getGradeCode(Object context) {
        return ((Context) context).getSharedPreferences("MY_REF", 0).getString("GRADE_CODE", "");
    }

    /** Caches the downloaded video JSON where WebserviceTask reads it ("" is the category list). */
    public static void saveVideoList(Context context, String cateId, String json) {
        // The key is the prefix followed by cateId, so an empty cateId writes the bare prefix key.
        context.getSharedPreferences("MY_REF_LONG", 0).edit().putString("CACHE_VIDEO_LIST" + cateId, json).apply();
    }
}
