package app.util;

/** Digits of lower-case hexadecimal. */
public final class HexUtils {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private HexUtils() {}
}
