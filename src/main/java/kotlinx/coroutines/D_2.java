package kotlinx.coroutines;

import android.content.Context;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.random.Random;

/**
 * Static helpers of the app (grade code, video list cache) next to the stdlib and Glide calls the
 * other files make through this class.
 */
public final class D_2 {

    /** The chosen grade's code, "" while none is chosen. */
    public static String m(Object context) {
        return ((Context) context).getSharedPreferences("MY_REF", 0).getString("GRADE_CODE", "");
    }

    /** Caches the downloaded video JSON where WebserviceTask reads it ("" is the category list). */
    public static void F(Context context, String cateId, String json) {
        context.getSharedPreferences("MY_REF_LONG", 0).edit().putString("CACHE_VIDEO_LIST" + cateId, json).apply();
    }

    public static double B(double from, double until) {
        return Random.Default.nextDouble(from, until);
    }

    public static float B(float from, float until) {
        return (float) Random.Default.nextDouble(from, until);
    }

    public static ImageHeaderParser.ImageType s(List<ImageHeaderParser> parsers, InputStream is, ArrayPool arrayPool) throws IOException {
        return ImageHeaderParserUtils.getType(parsers, is, arrayPool);
    }

    public static void H() {
        CollectionsKt.throwIndexOverflow();
    }

    public static int r(int start, int end, int step) {
        return ProgressionUtilKt.getProgressionLastElement(start, end, step);
    }
}
