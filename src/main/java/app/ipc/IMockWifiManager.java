/*
 * Defines a Binder interface for controlling mock Wi-Fi data across processes. Callers turn a
 * binder into an IMockWifiManager with Stub.asInterface, and the Proxy then marshals each call
 * into a Parcel sent with a transaction code. Every Proxy method writes the interface token first,
 * then the arguments, and sends synchronously with flags 0. It then rethrows any exception the
 * remote side wrote into the reply and recycles both Parcels in a finally block. A single
 * WifiNetwork travels behind an int presence flag, lists of networks as typed lists, and SSID
 * lists as string lists.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import app.info.WifiNetwork;

public interface IMockWifiManager extends IInterface {
    void addWifi(String str, String str2) throws RemoteException;

    WifiNetwork getWifiInfo() throws RemoteException;

    ArrayList getWifiList() throws RemoteException;

    boolean isMockEnabled() throws RemoteException;

    void setSsidList(ArrayList arrayList) throws RemoteException;

    void setWifiList(List<String> list) throws RemoteException;

    void setWifiInfo(WifiNetwork wifiInfo2) throws RemoteException;

    void setWifiInfoList(ArrayList arrayList) throws RemoteException;

    void startMocking() throws RemoteException;

    void stopMocking() throws RemoteException;

    /**
     * Base for the serving side: a subclass implements the interface methods. The constructor
     * registers the object under the descriptor, so asInterface in the same process gets it back
     * directly with no marshalling.
     */
    abstract class Stub extends Binder implements IMockWifiManager {
        // Read when the remote side does not handle a transaction.
        public static final int NO_DEFAULT_IMPL = 0;

        /**
         * Used both as the token each Proxy call writes and as the key asInterface looks up. A
         * local lookup therefore only matches a Stub built with this same string.
         */
        private static final String DESCRIPTOR = "com.velrinor.aidl.fakelocation.IMockWifiManager";
        /**
         * The codes are not in declaration order. Each Proxy method must send the number the
         * serving side maps to that same method, and renumbering one breaks callers built against
         * the old value.
         */
        static final int TRANSACTION_addWifi = 1;
        static final int TRANSACTION_getWifiInfo = 6;
        static final int TRANSACTION_getWifiList = 10;
        static final int TRANSACTION_isMockEnabled = 4;
        static final int TRANSACTION_setSsidList = 7;

        static final int TRANSACTION_setWifiList = 11;

        static final int TRANSACTION_setWifiInfo = 5;
        static final int TRANSACTION_setWifiInfoList = 9;
        static final int TRANSACTION_startMocking = 3;
        static final int TRANSACTION_stopMocking = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The local manager when the binder lives in this process, else a Proxy over it. */
        public static IMockWifiManager asInterface(IBinder binder) {
            // A null binder gives a null manager rather than a Proxy over nothing.
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gets a new Proxy on every call; none is cached.
            return local instanceof IMockWifiManager ? (IMockWifiManager) local : new Proxy(binder);
        }

        public static final class Proxy implements IMockWifiManager {

            /**
             * The binder every call goes through. asBinder hands it back so the proxy can be
             * passed on or compared.
             */
            public final IBinder mRemote;

            @Override
            public final void setWifiList(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList writes the element count and then each string; a null list
                    // is written as a count of -1.
                    _data.writeStringList(list);
                    // transact returns false when the remote side does not handle the code. The
                    // result is only stored in an unused local, so such a call still goes on to
                    // readException and returns normally.
                    if (!mRemote.transact(TRANSACTION_setWifiList, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    // Rethrows, in this process, an exception the remote side wrote into the
                    // reply. If none was written, it simply returns.
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws,
                    // and neither may be used after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final void addWifi(String str, String str2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The receiver must read the two strings in the same order they are written
                    // here.
                    _data.writeString(str);
                    _data.writeString(str2);
                    if (!mRemote.transact(TRANSACTION_addWifi, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public final void setSsidList(ArrayList arrayList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The raw ArrayList is written element by element as strings, so every element
                    // must be a String or null or the write fails with a cast error.
                    _data.writeStringList(arrayList);
                    if (!mRemote.transact(TRANSACTION_setSsidList, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean isMockEnabled() throws RemoteException {
                IBinder iBinder = mRemote;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean enabled = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!iBinder.transact(TRANSACTION_isMockEnabled, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                    // The boolean travels as an int, and any nonzero value reads as true, so a
                    // reply of 2 also gives true.
                    if (_reply.readInt() != 0) {
                        enabled = true;
                    }
                    return enabled;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public final WifiNetwork getWifiInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                WifiNetwork _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(TRANSACTION_getWifiInfo, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                    // A leading int says whether a WifiNetwork follows. 0 means the remote side
                    // returned null, so null is returned.
                    if (_reply.readInt() != 0) {
                        _result = WifiNetwork.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void stopMocking() throws RemoteException {
                IBinder iBinder = mRemote;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!iBinder.transact(TRANSACTION_stopMocking, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void setWifiInfo(WifiNetwork wifiInfo2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same presence flag that getWifiInfo reads back: 1 followed by the
                    // network's fields, or 0 alone for null. This lets null pass through as null.
                    if (wifiInfo2 != null) {
                        _data.writeInt(1);
                        wifiInfo2.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(TRANSACTION_setWifiInfo, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }



            @Override
            public final ArrayList getWifiList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_getWifiList, _data, _reply, 0);
                    if (!_status) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                    // Typed-list layout: a length, then each element built by WifiNetwork.CREATOR. A
                    // length of -1 gives null rather than an empty list.
                    return _reply.createTypedArrayList(WifiNetwork.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void setWifiInfoList(ArrayList arrayList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size, or -1 for a null list, then for each element
                    // a presence flag and its fields. Elements must therefore be Parcelable, and
                    // getWifiList reads this layout back with WifiNetwork.CREATOR.
                    _data.writeTypedList(arrayList);
                    if (!mRemote.transact(TRANSACTION_setWifiInfoList, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final android.os.IBinder asBinder() {
                // Returns the remote binder, not this proxy, so calling asInterface on the result
                // gives either a new Proxy or the local Stub.
                return mRemote;
            }

            @Override
            public final void startMocking() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_startMocking, _data, _reply, 0)) {
                        int unused = NO_DEFAULT_IMPL;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }

}
