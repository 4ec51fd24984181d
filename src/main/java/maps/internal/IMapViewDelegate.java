/*
 * Declares the entry points of the remote map service. It hands out fragment,
 * camera-update-factory and marker delegates and reports a version number, and context objects
 * cross the binder wrapped.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import maps.dynamic.WrappedObject;
import maps.model.internal.MarkerDelegate;

public interface IMapViewDelegate extends IInterface
{
    IMapFragmentDelegate getMapFragmentDelegate(WrappedObject context) throws RemoteException;

    void onCreateView(WrappedObject context);

    void onInflate(WrappedObject context, int version);

    int getVersion() throws RemoteException;

    ICameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

    MarkerDelegate getMarkerDelegate() throws RemoteException;
}
