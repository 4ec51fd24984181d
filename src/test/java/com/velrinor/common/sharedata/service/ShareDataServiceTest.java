package com.velrinor.common.sharedata.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import app.info.Place2;
import app.info.RoutePlan;
import app.ralrerel.MockPrefs;
import app.storage.PreferenceStore;
import sharedata.aidl.IShareDataAidlInterface;

@RunWith(RobolectricTestRunner.class)
public class ShareDataServiceTest {

    @Test
    public void aBoundCallerGetsTheStoredSettingsAndRoutes() throws Exception {
        new PreferenceStore(RuntimeEnvironment.getApplication(), "settings").putString2("history_size", "7");
        Place2 start = new Place2(31.23, 121.47), end = new Place2(31.24, 121.47);
        MockPrefs.shared.put(new RoutePlan("Walk", start, end, Arrays.asList(start, end)), "current_route");

        IBinder binder = Robolectric.buildService(ShareDataService.class).create().get().onBind(new Intent());
        // Through a Proxy, as the app in another process reaches it.
        IShareDataAidlInterface remote = new IShareDataAidlInterface.Stub.Proxy(binder);
        assertEquals("7", remote.getAll("settings").get("history_size"));
        Map route = (Map) remote.getAll("route").get("current_route");
        assertEquals("Walk", route.get("name"));
    }
}
