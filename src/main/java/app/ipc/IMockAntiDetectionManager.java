package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the hooked module's anti-detection service: the apps it hides from other apps, and its switch. Proxy packs each call into a Parcel
 * for the module; both ends must agree on DESCRIPTOR and the transaction codes (1 to 4, in the
 * order the methods are declared).
 */
public interface IMockAntiDetectionManager extends IInterface {
    void setPackages(List<String> packages) throws RemoteException;

    void startMocking() throws RemoteException;

    void stopMocking() throws RemoteException;

    boolean isMockEnabled() throws RemoteException;

    abstract class Stub extends Binder implements IMockAntiDetectionManager {
        static final String DESCRIPTOR = "com.velrinor.aidl.fakelocation.IMockAntiDetectionManager";

        public Stub() {
            this(DESCRIPTOR);
        }

        /** A service with these calls under another descriptor (IHideRootManager). */
        protected Stub(String descriptor) {
            attachInterface(this, descriptor);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The local manager when the binder lives in this process, else a Proxy over it. */
        public static IMockAntiDetectionManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMockAntiDetectionManager ? (IMockAntiDetectionManager) local : new Proxy(binder);
        }

        public static class Proxy implements IMockAntiDetectionManager {
            public final IBinder mRemote;
            private final String descriptor;

            public Proxy(IBinder remote) {
                this(remote, DESCRIPTOR);
            }

            protected Proxy(IBinder remote, String descriptor) {
                mRemote = remote;
                this.descriptor = descriptor;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setPackages(List<String> packages) throws RemoteException {
                call(1, packages);
            }

            @Override
            public void startMocking() throws RemoteException {
                call(2, null);
            }

            @Override
            public void stopMocking() throws RemoteException {
                call(3, null);
            }

            @Override
            public boolean isMockEnabled() throws RemoteException {
                return call(4, null) != 0;
            }

            /** One blocking call; only code 1 carries the list, only code 4 has a result. */
            private int call(int code, List<String> packages) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    if (code == 1) data.writeStringList(packages);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return code == 4 ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
