/*
 * Declares a one-call Binder interface that asks another process for an int count. Its Proxy sends
 * the request as a Parcel and reads the count back from the reply.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INativeCatchManager extends IInterface {
    int getCatchCount() throws RemoteException;

    public static abstract class Stub extends Binder implements INativeCatchManager {

        // Read when the remote side does not handle a transaction.
        public static final int NO_DEFAULT_IMPL = 0;

        public static final class Proxy implements INativeCatchManager {
            public final IBinder mRemote;


            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }


            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }


            @Override
            public final int getCatchCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token lets the serving side confirm that the call is meant for this
                    // interface before it reads anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A false result from transact is not acted on; the method then reads the
                    // reply as usual.
                    if (!mRemote.transact(TRANSACTION_getCatchCount, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                    // Read only after readException, matching the reply layout: the exception
                    // header comes first, then the count as one int.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * The only transaction code here; the serving side must dispatch this same number to
         * getCatchCount.
         */
        static final int TRANSACTION_getCatchCount = (0x00000001);

        /**
         * Written as the token before every call; it must match the descriptor the serving side
         * registered for the call to be accepted.
         */
        private static final String DESCRIPTOR = "com.velrinor.aidl.fakelocation.INativeCatchManager";
    }
}
