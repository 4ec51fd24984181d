/*
 * Holds one shared constant, the default flags value, fixed at zero.
 */
package app.util;

/**
 * 默认值
 */
public final class Defaults {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        System.getProperty("line.separator");
    }
}
