/*
 * Serves preference maps to other processes through the IShareDataAidlInterface binder. getAll
 * sends the name "route" to the shared MockPrefs object, reloading it before reading its inner
 * map, and reads any other name from a PreferenceStore opened on the application context.
 * onTransact only calls the generated stub.
 */
package com.velrinor.common.sharedata.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

import app.ralrerel.MockPrefs;
import app.storage.PreferenceStore;
import sharedata.aidl.IShareDataAidlInterface;

public class ShareDataService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return new IShareDataAidlInterface.Stub() {

            @Override
            public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return super.onTransact(code, data, reply, flags);
            }

            @Override
            public final Map getAll(String preferenceName) {
                // The literal comes first, so a null preferenceName does not throw here and falls
                // through to the PreferenceStore branch.
                if ("route".equals(preferenceName)) {
                    // The reload runs on every "route" request, before getInnerMap, so the map
                    // returned is the one that this reload produced.
                    MockPrefs.shared.reload();
                    return (MockPrefs.shared.data.getInnerMap());
                } else {
                    // A new store is built on each call, using the requested name.
                    return new PreferenceStore(getApplicationContext(), preferenceName).getAll();
                }
            }
        };
    }
}
