/*
 * Receives marker-click calls from the remote map and reports the clicked marker's position as a
 * selected place on the location-picker activity. The marker arrives as a binder and is resolved
 * to a local IMarkerDelegate or to a MarkerDelegateProxy. Its position is then read over that
 * delegate and passed on as a Place2. The reply ends with an int result after the no-exception
 * header.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;
import app.info.Place2;
import app.location.select.ModeChangeListener;
import maps.exception.RuntimeRemoteException;
import maps.listener.OnMarkerClickListenerAdapter;
import maps.model.internal.IMarkerDelegate;
import maps.model.internal.MarkerDelegateProxy;
import maps.model.internal.ParcelHelper;
import maps.stub.BaseStub;
import maps.util.Checks;

public abstract class OnMarkerClickListenerStub extends BaseStub
{
    public OnMarkerClickListenerStub()
    {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 3);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        if(code == 1)
        {
            IBinder binder = data.readStrongBinder();
            IMarkerDelegate marker;
            if(binder == null)
            {
                // A null binder leaves marker null, and that value goes to Checks.checkNotNull
                // before any use.
                marker = null;
            }
            else
            {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
                if(localInterface instanceof IMarkerDelegate)
                {
                    marker = (IMarkerDelegate) localInterface;
                }
                else
                {
                    // A remote marker is wrapped, so getPosition below runs as a binder call back
                    // to the map.
                    marker = new MarkerDelegateProxy(binder);
                }
            }
            ParcelHelper.enforceInterface(data);
            OnMarkerClickListenerAdapter adapter = (OnMarkerClickListenerAdapter) this;
            Checks.checkNotNull(marker);
            // The casts assume this stub is an OnMarkerClickListenerAdapter whose listener is a
            // ModeChangeListener.
            ModeChangeListener listener = (ModeChangeListener) adapter.listener;
            GoogleSelectLocationActivity activity = listener.activity;
            LatLng position;
            try
            {
                position = marker.getPosition();
            }
            catch(RemoteException e)
            {
                // dispatchTransaction declares no checked exceptions, so the RemoteException is
                // rethrown unchecked as RuntimeRemoteException.
                throw new RuntimeRemoteException(e);
            }
            // Latitude comes from this first read and longitude from a second getPosition call, so
            // the place combines two separate remote reads.
            double latitude = position.latitude;
            LatLng samePosition;
            try
            {
                samePosition = marker.getPosition();
            }
            catch(RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }
            double longitude = samePosition.longitude;
            activity.onPlaceSelected(new Place2(latitude, longitude));
            reply.writeNoException();
            // the click is never reported as consumed
            reply.writeInt(0);
            return true;
        }
        else
        {
            // Other codes return false and write nothing to the reply.
            return false;
        }
    }
}
