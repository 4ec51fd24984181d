package com.velrinor.fakelocation;

import android.content.res.Configuration;

import com.baidu.mapapi.SDKInitializer;

import app.common.CollectionUtils;
import app.location.WebLauncher;
import app.main.MainApplication;

public class FLApp extends MainApplication {

    @Override
    public void onMainProcessCreate() {
        CollectionUtils.trackActivities(this);
        SDKInitializer.initialize(this);
        CollectionUtils.webLauncher = new WebLauncher(this);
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
