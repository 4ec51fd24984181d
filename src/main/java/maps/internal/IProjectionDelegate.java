/*
 * Converts between screen points and map coordinates on the remote map. Screen points cross the
 * binder wrapped, and ProjectionProxy implements both calls.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import maps.dynamic.IObjectWrapper;
import maps.dynamic.WrappedObject;

public interface IProjectionDelegate extends IInterface
{
    LatLng fromScreenLocation(WrappedObject point) throws RemoteException;

    IObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException;
}
