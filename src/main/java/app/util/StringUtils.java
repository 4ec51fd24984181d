package app.util;

import java.text.DecimalFormat;
import java.util.Random;

/** Null-safe string helpers shared by the app; the parsers give 0 on bad input. */
public final class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static String replace(String s, String target, String replacement) {
        return s == null ? null : s.replace(target, replacement);
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /** A price with at most two decimals: 6 gives "6", 6.5 gives "6.5". */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    /** Six characters drawn at random from chars. */
    public static String randomString(char[] chars) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(chars[random.nextInt(chars.length)]);
        return sb.toString();
    }
}
