/*
 * Declares the remote side of a map fragment. Its methods mirror the Android fragment lifecycle,
 * so a host can forward each lifecycle event, view creation and state saving to the remote map.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import maps.dynamic.IObjectWrapper;
import maps.dynamic.WrappedObject;
import maps.listener.OnMapReadyCallbackAdapter;

import javax.annotation.Nullable;

public interface IMapFragmentDelegate extends IInterface
{
    void onCreate(Bundle savedInstanceState) throws RemoteException;

    /**
     * Inflater and container cross the binder wrapped, and the created view comes back as a
     * wrapper handle.
     */
    IObjectWrapper createView(WrappedObject inflater, WrappedObject container, Bundle savedInstanceState) throws RemoteException;

    void onResume();

    /**
     * The map arrives later through the adapter, which OnMapReadyCallbackStub dispatches to.
     */
    void getMapAsync(OnMapReadyCallbackAdapter callback);

    void onStart();

    void onStop();

    void onPause();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    void initialize(WrappedObject activity, @Nullable GoogleMapOptions options, Bundle savedInstanceState);

    void getView();
}
