package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's start-up class: the map view needs the SDK initialised first. */
public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Whether initialize ran (the stand-in's map view refuses to start before it, like the SDK). */
    public static boolean isInitialized() {
        return appContext != null;
    }
}
