/*
 * Client-side binder proxy that asks a remote camera-update factory to build a camera update
 * centred on a coordinate at a given zoom. The request carries the coordinate, then the zoom. The
 * reply carries a binder, wrapped as an IObjectWrapper, which is the kind of handle that
 * IGoogleMapDelegate.moveCamera and animateCamera accept.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import maps.dynamic.IObjectWrapper;
import maps.model.internal.ParcelHelper;
import maps.stub.BaseProxy;

public final class CameraUpdateFactoryProxy extends BaseProxy implements ICameraUpdateFactoryDelegate
{
    public CameraUpdateFactoryProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 3);
    }

    @Override
    public final IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException
    {
        Parcel localParcel = obtainParcel();
        ParcelHelper.writeParcelable(localParcel, latLng);
        localParcel.writeFloat(zoom);
        Parcel transactForResult = transactForResult(localParcel, 9);
        IObjectWrapper cameraUpdate =
            IObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        // The binder is read before the reply parcel is recycled, and the returned handle does not
        // depend on that parcel afterwards.
        transactForResult.recycle();
        return cameraUpdate;
    }
}
