package app.util;

/** Null-safe string helpers shared by the app. */
public final class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
