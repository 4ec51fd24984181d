/*
 * Receives map-click calls from the remote map and turns the tapped coordinate into a selected
 * place on the location-picker activity. Transaction 1 carries a LatLng. The stub reaches the
 * activity through the adapter's ModeChangeListener and hands it a Place2 built from the latitude
 * and longitude.
 */
package maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;
import app.info.Place2;
import app.location.select.ModeChangeListener;
import maps.listener.OnMapClickListenerAdapter;
import maps.model.internal.ParcelHelper;
import maps.stub.BaseStub;

public abstract class OnMapClickListenerStub extends BaseStub
{
    public OnMapClickListenerStub()
    {
        super("com.google.android.gms.maps.internal.IOnMapClickListener", 3);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        if(code == 1)
        {
            LatLng latLng = ParcelHelper.readParcelable(data, LatLng.CREATOR);
            ParcelHelper.enforceInterface(data);
            // Both casts assume this stub is an OnMapClickListenerAdapter whose listener is a
            // ModeChangeListener. Anything else throws ClassCastException.
            ModeChangeListener listener = (ModeChangeListener) ((OnMapClickListenerAdapter) this).listener;
            GoogleSelectLocationActivity activity = listener.activity;
            activity.onPlaceSelected(new Place2(latLng.latitude, latLng.longitude));
            reply.writeNoException();
            return true;
        }
        else
        {
            // Other codes are left unhandled and no reply is written.
            return false;
        }
    }
}
