/*
 * Client-side binder proxy for the remote projection, converting between screen points and map
 * coordinates. Each call builds a request parcel and sends it with transactForResult under its own
 * code: 1 converts from a screen point and 2 converts to one. It then reads the answer from the
 * reply and recycles the reply before returning.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import maps.dynamic.IObjectWrapper;
import maps.dynamic.WrappedObject;
import maps.model.internal.ParcelHelper;
import maps.stub.BaseProxy;

public final class ProjectionProxy extends BaseProxy implements IProjectionDelegate
{
    public ProjectionProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.maps.internal.IProjectionDelegate", 3);
    }

    @Override
    public final LatLng fromScreenLocation(WrappedObject point) throws RemoteException
    {
        Parcel localParcel = obtainParcel();
        // The screen point is written as an interface binder rather than flattened into the
        // parcel.
        ParcelHelper.writeStrongInterface(localParcel, point);
        Parcel transactForResult = transactForResult(localParcel, 1);
        LatLng latLng = ParcelHelper.readParcelable(transactForResult,
            LatLng.CREATOR);
        transactForResult.recycle();
        return latLng;
    }

    @Override
    public final IObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException
    {
        Parcel localParcel = obtainParcel();
        ParcelHelper.writeParcelable(localParcel, latLng);
        Parcel transactForResult = transactForResult(localParcel, 2);
        // The screen location comes back as a binder handle, so callers must unwrap it to reach
        // the point.
        IObjectWrapper point =
            IObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return point;
    }
}
