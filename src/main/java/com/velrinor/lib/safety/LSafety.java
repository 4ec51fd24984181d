/*
 * Loads the native "safety" library when the class initializes and declares two native entry
 * points.
 */
package com.velrinor.lib.safety;

public class LSafety {

    public static boolean loaded;

    static {
        System.loadLibrary("safety");
    }

    public static native Object[] getObjs(byte[] data, String key);

    public static native int sq();

}
