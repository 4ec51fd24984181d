package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velrinor.common.mockserver.MockServer;

/**
 * The binder MockServer gives the hooked module when it binds: the module hands over each of its
 * managers with one call (the manager's binder), which lands in MockServer's statics.
 */
public abstract class MockServerStub extends Binder {
    public static final String DESCRIPTOR = "com.velrinor.aidl.fakelocation.IMockServer";
    public static final int TRANSACTION_setLocationManager = FIRST_CALL_TRANSACTION;
    public static final int TRANSACTION_setWifiManager = FIRST_CALL_TRANSACTION + 1;
    public static final int TRANSACTION_setAntiDetectionManager = FIRST_CALL_TRANSACTION + 2;
    public static final int TRANSACTION_setHideRootManager = FIRST_CALL_TRANSACTION + 3;
    public static final int TRANSACTION_setNativeCatchManager = FIRST_CALL_TRANSACTION + 4;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < TRANSACTION_setLocationManager || code > TRANSACTION_setNativeCatchManager) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        IBinder binder = data.readStrongBinder();
        switch (code) {
            case TRANSACTION_setLocationManager:
                MockServer.mockRouterCallback = MockLocationManager.Stub.asInterface(binder);
                break;
            case TRANSACTION_setWifiManager:
                MockServer.mockServiceCallback = IMockWifiManager.Stub.asInterface(binder);
                break;
            case TRANSACTION_setAntiDetectionManager:
                MockServer.mockDataCallback = IMockAntiDetectionManager.Stub.asInterface(binder);
                break;
            case TRANSACTION_setHideRootManager:
                MockServer.mockProviderCallback = IHideRootManager.Stub.asInterface(binder);
                break;
            default:
                IInterface local = binder == null ? null : binder.queryLocalInterface("com.velrinor.aidl.fakelocation.INativeCatchManager");
                MockServer.mockExtraCallback = local instanceof INativeCatchManager ? (INativeCatchManager) local
                        : binder == null ? null : new INativeCatchManager.Stub.Proxy(binder);
        }
        reply.writeNoException();
        return true;
    }
}
