/*
 * Defines a Binder IPC contract for a mock location service, with a client side and a server side
 * that must agree on every transaction code and parcel layout. A caller turns an IBinder into this
 * interface with Stub.asInterface. In the same process that returns the local Stub, so calls are
 * plain method calls. Otherwise it returns a Proxy that writes an interface token and the
 * arguments into a Parcel and calls transact. On the receiving side Stub.onTransact checks the
 * token, reads the arguments in the same order and dispatches on the code. Some codes are answered
 * inside onTransact from fields of the enclosing service rather than through the abstract methods.
 */
package app.ipc;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.telephony.SubscriptionInfo;

import com.velrinor.common.mocklocation.service.MockLocationNorootService;
import app.info.CellInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares the calls a client can make through Proxy. Some transaction codes in Stub, such as
 * getUpdateInterval, isNetworkEnabled and getSpeed, have no method here. They can only be reached
 * by calling transact with the raw code.
 */
public interface MockLocationManager extends IInterface {

    /**
     * The server-side base class. A concrete subclass supplies the interface methods. onTransact
     * turns incoming parcels into calls on those methods, or answers certain codes itself. Because
     * it is a Binder, an instance can be returned from a bound service and handed across
     * processes.
     */
    abstract class Stub extends Binder implements MockLocationManager {

        /**
         * Zero means an ordinary two-way call: transact blocks until the remote onTransact has
         * filled the reply. FLAG_ONEWAY would return at once with an empty reply.
         */
        public static final int DEFAULT_FLAGS = 0;

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it later. asInterface then hands back the Stub itself instead of a Proxy when the
            // binder lives in the caller's process.
            this.attachInterface(this, "com.velrinor.aidl.fakelocation.IMockLocationManager");
        }

        /**
         * A null binder gives null. A binder whose local interface is a MockLocationManager is
         * returned unwrapped, so calls skip parceling entirely. Anything else, which is the
         * cross-process case, is wrapped in a new Proxy; nothing is cached, so each call creates
         * one.
         */
        public static MockLocationManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface only returns non-null for a Binder in this process that
                // attached an interface under exactly this descriptor string.
                IInterface i = binder.queryLocalInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                return i != null && i instanceof MockLocationManager ? (MockLocationManager) i : new Proxy(binder);
            }
        }

        @Override
        public final IBinder asBinder() {
            // The stub is its own Binder, so the binder handed to clients is this object.
            return this;
        }


        /**
         * Runs on a Binder thread for every incoming call. For each known code it calls
         * enforceInterface first, reads the arguments in exactly the order the matching Proxy
         * method wrote them, then calls writeNoException before any result. Proxy calls
         * readException first, so that header must come before the payload, or the client reads
         * the wrong bytes. Reordering a read or write on one side without the other corrupts every
         * later value in that parcel.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The system's interface-descriptor query lands here. It is answered without a
                // token check because the caller is asking which token to use.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    return true;
                }
                case TRANSACTION_addTestProvider: {
                    // enforceInterface reads the token Proxy wrote with writeInterfaceToken and
                    // rejects the call if it differs from this descriptor. It also moves the read
                    // position past the token, so the argument reads that follow start at the
                    // right place.
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Two strings in the order Proxy.addTestProvider writes them: the first
                    // argument, then the second. Either may be null, since Parcel strings carry
                    // null.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.addTestProvider(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startMocking: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    this.startMocking();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopMocking: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    this.stopMocking();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isMockEnabled: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    boolean _result = this.isMockEnabled();
                    reply.writeNoException();
                    // A boolean travels as an int, 1 for true and 0 for false. Proxy.isMockEnabled
                    // treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setLocation: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // A leading int marks presence. Zero means the client passed null and no
                    // Location bytes follow. Any other value means a full Location comes next and
                    // is rebuilt with Location.CREATOR. This mirrors the flag that
                    // Proxy.setLocation writes.
                    Location _arg0 = data.readInt() != 0
                            ? android.location.Location.CREATOR.createFromParcel(data)
                            : null;
                    this.setLocation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLocation: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    Location _result = this.getLocation();
                    reply.writeNoException();
                    // Same presence-flag layout as setLocation in the other direction. A null
                    // result is sent as a lone 0, and Proxy.getLocation turns that back into null.
                    if (_result != null) {
                        reply.writeInt(1);
                        // The flag marks the Location as a return value rather than an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setElapsedTime: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The long is read exactly as Proxy.setElapsedTime wrote it; no unit
                    // conversion happens here.
                    long _arg0 = data.readLong();
                    this.setElapsedTime(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUpdateInterval: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Answered from a static field on the service class, not through an abstract
                    // method. The client gets whatever value that field holds at the moment of the
                    // call, as an 8-byte long.
                    long _result = MockLocationNorootService.updateInterval;
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setEnabledProviders: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // createStringArrayList returns null when the sender wrote a null list, so the
                    // implementation of setEnabledProviders must accept null as well as an empty
                    // list.
                    ArrayList<String> _arg0 = data.createStringArrayList();
                    this.setEnabledProviders(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getEnabledProviders: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // A null list is written as length -1. A client reading it with
                    // createStringArrayList therefore gets null rather than an empty list.
                    reply.writeStringList(null);
                    return true;
                }
                case TRANSACTION_disableAll: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearMockState: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isProviderAvailable: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // A constant 0, so Proxy.isProviderAvailable returns false whenever the remote
                    // side is this Stub.
                    reply.writeInt(0);
                    return true;
                }
                case TRANSACTION_setSpeed: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.readFloat();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSpeed: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // A constant 0.0 float is sent, whatever was passed to setSpeed earlier.
                    reply.writeFloat(0.0F);
                    return true;
                }
                case TRANSACTION_setTimeout: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.readLong();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTimeout: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // A constant 0 long is sent, whatever was passed to setTimeout earlier.
                    reply.writeLong(0L);
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.readStrongBinder();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.readStrongBinder();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDeviceInfos: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The list is rebuilt element by element with CellInfo2.CREATOR, which must
                    // read each element's fields in the same order its writeToParcel wrote them in
                    // Proxy.setDeviceInfos.
                    data.createTypedArrayList(CellInfo2.CREATOR);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceInfos: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // writeTypedList(null) writes only a -1 length, which a reader using
                    // createTypedArrayList turns into null.
                    reply.writeTypedList(null);
                    return true;
                }
                case TRANSACTION_isGpsEnabled: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // A constant 0, so Proxy.isGpsEnabled always returns false against this Stub.
                    reply.writeInt(0);
                    return true;
                }
                case TRANSACTION_setGpsEnabled: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.readInt();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNetworkEnabled: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Any nonzero int counts as true, matching the 1 or 0 written by
                    // Proxy.setNetworkEnabled. The flag is stored on the enclosing service
                    // instance, reached through owner. The cast only succeeds when this stub is
                    // that service's inner binder class; for any other subclass it throws
                    // ClassCastException.
                    boolean _arg0 = data.readInt() != 0;
                    ((MockLocationNorootService.ServiceBinder) this).owner.networkEnabled = _arg0;
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isNetworkEnabled: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Reads the same field that the setNetworkEnabled case writes, through the
                    // same cast to the service's binder class. Example:
                    // Proxy.setNetworkEnabled(true) sends 1, the field becomes true, and a later
                    // call with this code replies 1.
                    boolean _result = ((MockLocationNorootService.ServiceBinder) this).owner.networkEnabled;
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isDebugMode: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                case TRANSACTION_setDebugMode: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.readInt();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSubscriptionInfos: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // SubscriptionInfo.CREATOR is the platform's own parcel reader, so the layout
                    // matches whatever Proxy.setSubscriptionInfos wrote with writeTypedList.
                    data.createTypedArrayList(SubscriptionInfo.CREATOR);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSubscriptionInfos: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // As with getDeviceInfos, a null list goes out as length -1 and reads back as
                    // null.
                    reply.writeTypedList(null);
                    return true;
                }
                case TRANSACTION_setAutoRestart: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.readInt();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAutoRestart: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // A constant 0 reply.
                    reply.writeInt(0);
                    return true;
                }
                case TRANSACTION_setAllowedPackages: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.createStringArrayList();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllowedPackages: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    reply.writeNoException();
                    // A null list again, read back as null by createStringArrayList.
                    reply.writeStringList(null);
                    return true;
                }
                case TRANSACTION_setUpdateInterval: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.readLong();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isUseNetworkOnly: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Reads a second flag on the enclosing service, through the same cast as the
                    // network-enabled pair. It is sent back as 1 or 0.
                    boolean _result = ((MockLocationNorootService.ServiceBinder) this).owner.useNetworkOnly;
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setUseNetworkOnly: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Any nonzero int counts as true, matching the 1 or 0 written by
                    // Proxy.setUseNetworkOnly. The service field is overwritten on every call, so
                    // the last call wins.
                    boolean _arg0 = data.readInt() != 0;
                    ((MockLocationNorootService.ServiceBinder) this).owner.useNetworkOnly = _arg0;
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSteps: {
                    data.enforceInterface("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The long is read inline and passed straight to the abstract setSteps. This
                    // is the same single 8-byte value Proxy.setSteps writes.
                    this.setSteps(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not handled above go to Binder.onTransact, which deals with the
                    // framework's own codes and reports anything else as not handled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }


        /**
         * The client side, used when the service lives in another process. Each method takes two
         * pooled Parcels, writes the token and arguments, and calls transact with DEFAULT_FLAGS,
         * so the call blocks. It then lets readException rethrow any exception sent back, reads
         * the result and recycles both parcels in a finally block.
         */
        public static final class Proxy implements MockLocationManager {

            /**
             * The remote service's binder. Every call goes through it, and if the hosting process
             * dies, transact throws instead of returning.
             */
            public final IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                // Returns the wrapped remote binder, not this Proxy. Passing the result to
                // asInterface or into another parcel therefore refers to the service itself.
                return this.remote;
            }


            @Override
            public final void addTestProvider(String command, String param) throws RemoteException {
                // Parcels come from a shared pool. Both are returned in the finally block even
                // when transact or readException throws, so an exception does not leak them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This token must equal the descriptor used in Stub's enforceInterface check;
                    // a different string makes the server reject the call.
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.writeString(command);
                    data.writeString(param);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_addTestProvider, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                        // no default implementation to fall back to
                    }
                    // Reads the status header written by writeNoException, or rethrows the
                    // exception the server wrote in its place. For methods with a result it must
                    // run before the result is read.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setAllowedPackages(List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // writeStringList accepts null and sends it as length -1. The server reads it
                    // back with createStringArrayList, which yields null.
                    data.writeStringList(list);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_setAllowedPackages, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void startMocking() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // There are no arguments: the parcel carries only the interface token, and the
                    // transaction code alone selects the operation.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_startMocking, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void stopMocking() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    boolean _status = this.remote.transact(Stub.TRANSACTION_stopMocking, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final boolean isMockEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    boolean _status = this.remote.transact(Stub.TRANSACTION_isMockEnabled, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                    // The server writes 1 or 0. Any nonzero value becomes true.
                    boolean _result = (0 != reply.readInt());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void setLocation(Location location) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The presence flag lets null cross the boundary: 0 alone for null, or 1
                    // followed by the Location's own fields.
                    if (location != null) {
                        data.writeInt(1);
                        // A flags value of 0 marks this Location as an argument, in contrast to
                        // the return-value flag used in the getLocation case of onTransact.
                        location.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(Stub.TRANSACTION_setLocation, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final Location getLocation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    boolean _status = this.remote.transact(Stub.TRANSACTION_getLocation, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                    Location _result;
                    // Reads the presence flag written by the getLocation case; only a nonzero flag
                    // is followed by Location data.
                    if (0 != reply.readInt()) {
                        _result = android.location.Location.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void setElapsedTime(long elapsedTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Sent as a raw long, with no conversion on either side.
                    data.writeLong(elapsedTime);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_setElapsedTime, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setEnabledProviders(ArrayList<String> providers) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // A null list is allowed and reaches the implementation as null.
                    data.writeStringList(providers);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_setEnabledProviders, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void disableAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // No arguments; only the token and code identify the call.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_disableAll, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void clearMockState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    boolean _status = this.remote.transact(Stub.TRANSACTION_clearMockState, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final boolean isProviderAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    boolean _status = this.remote.transact(Stub.TRANSACTION_isProviderAvailable, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                    // Decodes the int reply the same way as isMockEnabled: nonzero is true.
                    boolean _result = (0 != reply.readInt());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void registerCallback(IBinder callback) throws RemoteException {
                Parcel data =Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The callback is sent as a live binder reference, not a copy. The server side
                    // receives it with readStrongBinder.
                    data.writeStrongBinder(callback);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_registerCallback, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void setDeviceInfos(ArrayList<CellInfo2> deviceInfos) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Each element is written with CellInfo2's writeToParcel, after a count
                    // prefix; null list writes -1. The server rebuilds it with CellInfo2.CREATOR.
                    data.writeTypedList(deviceInfos);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_setDeviceInfos, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final boolean isGpsEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    boolean _status = this.remote.transact(Stub.TRANSACTION_isGpsEnabled, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                    // The reply int is decoded as nonzero for true.
                    boolean _result = (0 != reply.readInt());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setSubscriptionInfos(ArrayList<SubscriptionInfo> infos) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Same typed-list layout as setDeviceInfos, using the platform
                    // SubscriptionInfo parceling.
                    data.writeTypedList(infos);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_setSubscriptionInfos, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setGpsEnabled(boolean _enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The boolean goes out as 1 or 0. The server treats any nonzero int as true.
                    data.writeInt(_enable ? 1 : 0);
                    boolean _status = this.remote.transact(TRANSACTION_setGpsEnabled, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setNetworkEnabled(boolean _enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The server's setNetworkEnabled case stores this value on the service, where
                    // isNetworkEnabled reads it back.
                    data.writeInt(_enable ? 1 : 0);
                    boolean _status = this.remote.transact(TRANSACTION_setNetworkEnabled, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setAutoRestart(boolean _enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.writeInt(_enable ? 1 : 0);
                    boolean _status = this.remote.transact(TRANSACTION_setAutoRestart, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setUseNetworkOnly(boolean _enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The server stores this as the service's use-network-only flag. The 1 or 0
                    // written here is what that case tests for nonzero.
                    data.writeInt(_enable ? 1 : 0);
                    boolean _status = this.remote.transact(TRANSACTION_setUseNetworkOnly, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setTimeout(long _timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Sent as a raw 8-byte long.
                    data.writeLong(_timeout);
                    boolean _status = this.remote.transact(TRANSACTION_setTimeout, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void setUpdateInterval(long _interval) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply =Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Sent as a raw 8-byte long.
                    data.writeLong(_interval);
                    boolean _status = this.remote.transact(TRANSACTION_setUpdateInterval, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void setDebugMode(boolean _value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // The boolean is encoded as 1 or 0, like every boolean in this protocol.
                    data.writeInt(_value ? 1 : 0);
                    boolean _status = this.remote.transact(TRANSACTION_setDebugMode, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public final void setSpeed(float speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    // Sent as a 4-byte float.
                    data.writeFloat(speed);
                    boolean _status = this.remote.transact(TRANSACTION_setSpeed, data, reply,
                            DEFAULT_FLAGS);
                    if (!_status) {
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setSteps(long steps) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.velrinor.aidl.fakelocation.IMockLocationManager");
                    data.writeLong(steps);
                    // The boolean from transact is not kept here; readException on the next line
                    // is what surfaces a failure reported by the server.
                    this.remote.transact(TRANSACTION_setSteps, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Every code is an offset from FIRST_CALL_TRANSACTION, which is 1, so the codes run from 1
         * to 37; setSteps, for example, is 1 + 36 = 37. Client and server must use the same
         * numbering. Inserting or reordering a constant shifts every later code, and an older peer
         * would then dispatch calls to the wrong case.
         */
        static final int TRANSACTION_addTestProvider = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startMocking = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_stopMocking = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isMockEnabled = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setLocation = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getLocation = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setElapsedTime = (IBinder.FIRST_CALL_TRANSACTION + 6);
        /**
         * This code has no matching Proxy method; it is handled only in onTransact.
         */
        static final int TRANSACTION_getUpdateInterval = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setEnabledProviders = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getEnabledProviders = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_disableAll = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_clearMockState = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isProviderAvailable = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setSpeed = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getSpeed = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setTimeout = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getTimeout = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_setDeviceInfos = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getDeviceInfos = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_isGpsEnabled = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_setGpsEnabled = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_setNetworkEnabled = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_isNetworkEnabled = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_isDebugMode = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_setDebugMode = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_setSubscriptionInfos = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getSubscriptionInfos = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_setAutoRestart = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_isAutoRestart = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_setAllowedPackages = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_getAllowedPackages = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_setUpdateInterval = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_isUseNetworkOnly = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_setUseNetworkOnly = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_setSteps = (IBinder.FIRST_CALL_TRANSACTION + 36);
    }

    /**
     * The order of these declarations has no effect on the wire. Each method's transaction code
     * comes from the TRANSACTION constants in Stub.
     */
    void setAllowedPackages(List<String> list) throws RemoteException;

    void addTestProvider(String provider, String providerType) throws RemoteException;

    void setEnabledProviders(ArrayList<String> providers) throws RemoteException;

    boolean isMockEnabled() throws RemoteException;

    void setAutoRestart(boolean enable) throws RemoteException;

    void setNetworkEnabled(boolean enable) throws RemoteException;

    void setGpsEnabled(boolean enable) throws RemoteException;

    void setElapsedTime(long elapsedTime) throws RemoteException;

    void setDebugMode(boolean enable) throws RemoteException;

    void clearMockState() throws RemoteException;

    void setDeviceInfos(ArrayList<CellInfo2> deviceInfos) throws RemoteException;

    /**
     * May return null; Proxy and the server's getLocation case carry null as a 0 presence flag.
     */
    Location getLocation() throws RemoteException;

    void startMocking() throws RemoteException;

    void stopMocking() throws RemoteException;

    boolean isGpsEnabled() throws RemoteException;

    void setSubscriptionInfos(ArrayList<SubscriptionInfo> infos) throws RemoteException;

    /**
     * Accepts null. It is sent as a 0 flag, and the server passes null to its implementation.
     */
    void setLocation(Location location) throws RemoteException;

    boolean isProviderAvailable() throws RemoteException;

    void setTimeout(long timeoutMs) throws RemoteException;

    void setUseNetworkOnly(boolean enable) throws RemoteException;

    /**
     * The binder is passed by reference, so the receiving process gets a handle to the same object
     * rather than a copy.
     */
    void registerCallback(IBinder callback) throws RemoteException;

    void disableAll() throws RemoteException;

    void setUpdateInterval(long intervalMs) throws RemoteException;

    void setSpeed(float speedMs) throws RemoteException;

    /** The step count the module reports (step simulation). */
    void setSteps(long steps) throws RemoteException;

}
