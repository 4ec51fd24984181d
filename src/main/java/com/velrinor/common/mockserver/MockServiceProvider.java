/*
 * Minimal bound service that logs each bind request and returns a new, empty anonymous subclass of
 * MockServiceProviderStub, so all behaviour lives in that stub.
 */
package com.velrinor.common.mockserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.ipc.MockServiceProviderStub;

public class MockServiceProvider extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        Log.d("MockServiceProvider", "onBind: " + intent);
        return new MockServiceProviderStub() {
        };
    }
}
