/*
 * Application subclass whose main-process setup does four things: it tracks activities, starts
 * logcat recording when the general settings enable it, initializes the Baidu map SDK, and stores
 * a WebLauncher and the "PLAY" flavor in static fields of CollectionUtils. The remaining overrides
 * only call the base class.
 */
package com.velrinor.fakelocation;

import android.content.res.Configuration;

import com.baidu.mapapi.SDKInitializer;

import app.common.CollectionUtils;
import app.location.LogcatRecorder;
import app.location.WebLauncher;
import app.main.MainApplication;
import app.ralrerel.MockSettings;

public class FLApp extends MainApplication {

    @Override
    public void onMainProcessCreate() {
        CollectionUtils.trackActivities(this);
        // The log path is read only when logging is enabled.
        if (MockSettings.generalSettings.isLogcatEnabled()) LogcatRecorder.startLogging(MockSettings.generalSettings.getLogPath());
        SDKInitializer.initialize(this);
        CollectionUtils.webLauncher = new WebLauncher(this);
        // The flavor string is written after the WebLauncher, as the last step of main-process
        // setup.
        CollectionUtils.flavor = "PLAY";
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
