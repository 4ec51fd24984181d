/*
 * Declares the one remote call used here, which builds a camera-update handle from a coordinate
 * and a zoom. CameraUpdateFactoryProxy implements it.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import maps.dynamic.IObjectWrapper;

public interface ICameraUpdateFactoryDelegate extends IInterface
{
    IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;
}
