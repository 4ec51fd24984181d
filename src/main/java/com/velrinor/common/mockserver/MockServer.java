/*
 * Bound service that gives each bind request a new MockServerStub binder and holds five static
 * callback slots, each typed to one of the ipc manager interfaces. None of the slots is assigned
 * here apart from being reset. onDestroy sets the router, service, data and provider slots back to
 * null. The rebind and unbind hooks only log and then defer to the base Service.
 */
package com.velrinor.common.mockserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.ipc.IHideRootManager;
import app.ipc.IMockAntiDetectionManager;
import app.ipc.MockLocationManager;
import app.ipc.IMockWifiManager;
import app.ipc.INativeCatchManager;
import app.ipc.MockServerStub;

public class MockServer extends Service {
    /**
     * These static slots are shared across the whole process and outlive any single binding; they
     * start as null, so every reader has to null-check them.
     */
    public static IMockWifiManager mockServiceCallback = null;
    public static MockLocationManager mockRouterCallback = null;
    public static IMockAntiDetectionManager mockDataCallback = null;
    public static IHideRootManager mockProviderCallback = null;
    public static INativeCatchManager mockExtraCallback = null;


    @Override
    public final IBinder onBind(Intent intent) {
        Log.d("MockServer", "onBind: " + intent);
        // An empty anonymous subclass is returned, so all binder behaviour comes from
        // MockServerStub; the system normally caches the binder it gets for a given intent.
        return new MockServerStub() {
        };

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mockRouterCallback = null;
        mockServiceCallback = null;
        mockDataCallback = null;
        mockProviderCallback = null;
    }

    @Override
    public final void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.d("MockServer", "onRebind: " + intent);

    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Log.d("MockServer", "onUnbind: " + intent);
        // Returning the base result, which is false, means the system never calls onRebind for
        // later bindings, so the onRebind override above only ever logs if that changes.
        return super.onUnbind(intent);
    }

}
