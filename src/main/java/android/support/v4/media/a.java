package android.support.v4.media;

/**
 * String building steps shared by several files.
 */
public final class a {

    public static StringBuilder w(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String s(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder x(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /** Marks a cast that can never succeed; the caller throws right after it. */
    public static void z(Object value) {
        if (value != null) throw new ClassCastException();
    }
}
