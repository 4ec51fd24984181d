package sharedata.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of ShareDataService: getAll(name) hands a store's data (a preferences file, or
 * "route" for the route file) to the app that binds it, e.g. a newer install taking the data over.
 */
public interface IShareDataAidlInterface extends IInterface {
    Map getAll(String preferenceName) throws RemoteException;

    abstract class Stub extends Binder implements IShareDataAidlInterface {
        static final String DESCRIPTOR = "sharedata.aidl.IShareDataAidlInterface";
        static final int TRANSACTION_getAll = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The local service when the binder lives in this process, else a Proxy over it. */
        public static IShareDataAidlInterface asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IShareDataAidlInterface ? (IShareDataAidlInterface) local : new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_getAll) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            Map result = getAll(data.readString());
            reply.writeNoException();
            reply.writeMap(result);
            return true;
        }

        public static final class Proxy implements IShareDataAidlInterface {
            public final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Map getAll(String preferenceName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(preferenceName);
                    mRemote.transact(TRANSACTION_getAll, data, reply, 0);
                    reply.readException();
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
