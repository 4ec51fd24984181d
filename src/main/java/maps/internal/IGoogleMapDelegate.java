/*
 * Declares the remote map surface that the app drives once a map is ready. OnMapReadyCallbackStub
 * builds an implementation from the binder it receives and wraps it in GoogleMap. Camera moves
 * take handles produced by ICameraUpdateFactoryDelegate, listeners are passed as adapter objects,
 * and add calls return delegates for the shapes they create.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import maps.dynamic.IObjectWrapper;
import maps.listener.OnCameraChangeListenerAdapter;
import maps.listener.OnMapClickListenerAdapter;
import maps.listener.OnMarkerClickListenerAdapter;
import maps.listener.OnPoiClickListenerAdapter;
import maps.listener.CancelableCallbackAdapter;
import maps.model.MarkerOptions;
import maps.model.PolylineOptions;
import maps.model.internal.IMarkerDelegate;
import maps.model.internal.IPolylineDelegate;

import javax.annotation.Nullable;

public interface IGoogleMapDelegate extends IInterface
{
    void clear();

    void setMapType(int mapType);

    CameraPosition getCameraPosition() throws RemoteException;

    /**
     * The callback may be null. When one is given, its finish or cancel arrives through
     * CancelableCallbackStub.
     */
    void moveCamera(IObjectWrapper cameraUpdate, @Nullable CancelableCallbackAdapter callback);

    void animateCamera(IObjectWrapper cameraUpdate, @Nullable CancelableCallbackAdapter callback);

    void setOnCameraChangeListener(@Nullable OnCameraChangeListenerAdapter listener);

    void setOnMapClickListener(@Nullable OnMapClickListenerAdapter listener);

    void setOnPoiClickListener(@Nullable OnPoiClickListenerAdapter listener);

    /**
     * Only these two add calls, getCameraPosition and the two delegate getters declare
     * RemoteException. Clear, setMapType, the camera moves and the listener setters are declared
     * without it.
     */
    IMarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    IPolylineDelegate addPolyline(PolylineOptions options) throws RemoteException;

    void setOnMarkerClickListener(@Nullable OnMarkerClickListenerAdapter listener);

    /**
     * UiSettingsProxy implements the returned type.
     */
    IUiSettingsDelegate getUiSettings() throws RemoteException;

    IProjectionDelegate getProjection() throws RemoteException;
}
