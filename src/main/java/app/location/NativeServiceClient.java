/*
 * Holds a binder interface to the "service_fl_na" service, shared through InstanceHolder.instance.
 * connect looks the service up only while nativeService is null, so after a successful lookup
 * later calls reuse it, while a failed lookup leaves it null and the next connect tries again.
 */
package app.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.common.CollectionUtils;
import app.ipc.INativeCatchManager;

public final class NativeServiceClient {

  public INativeCatchManager nativeService;

  public void connect() {
    if (nativeService == null) {
      try {
        IBinder binder = CollectionUtils.getServiceBinder(ClassLoader.getSystemClassLoader(),
          "service_fl_na");
        INativeCatchManager manager;
        if (binder == null) {
          manager = null;
        } else {
          IInterface localInterface = binder.queryLocalInterface(
            "com.velrinor.aidl.fakelocation.INativeCatchManager");
          // queryLocalInterface returns the object itself when the service lives in this process;
          // otherwise a Stub.Proxy forwards calls over the binder.
          manager = localInterface instanceof INativeCatchManager ? (INativeCatchManager) localInterface
            : new INativeCatchManager.Stub.Proxy(binder);
        }
        nativeService = manager;
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
    if (nativeService == null) {
      return;
    }
    try {
      // The result is not used, and a RemoteException is only logged.
      nativeService.getCatchCount();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public static final class InstanceHolder {
    public final static NativeServiceClient instance = new NativeServiceClient();
  }
}
