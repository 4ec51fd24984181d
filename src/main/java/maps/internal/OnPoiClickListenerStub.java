/*
 * Receives point-of-interest clicks from the remote map and reports the POI's coordinate as a
 * selected place on the location-picker activity. Transaction 1 carries a PointOfInterest
 * parcelable, and only its latLng is used, converted to a Place2 of latitude and longitude.
 */
package maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;
import app.info.Place2;
import app.location.select.ModeChangeListener;
import maps.listener.OnPoiClickListenerAdapter;
import maps.model.PointOfInterest;
import maps.model.internal.ParcelHelper;
import maps.stub.BaseStub;

public abstract class OnPoiClickListenerStub extends BaseStub
{
    public OnPoiClickListenerStub()
    {
        super("com.google.android.gms.maps.internal.IOnPoiClickListener", 3);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        if(code == 1)
        {
            PointOfInterest poi = ParcelHelper.readParcelable(data,
                PointOfInterest.CREATOR);
            ParcelHelper.enforceInterface(data);
            // The casts assume this stub is an OnPoiClickListenerAdapter whose listener is a
            // ModeChangeListener. Anything else throws ClassCastException.
            ModeChangeListener listener = (ModeChangeListener) ((OnPoiClickListenerAdapter) this).listener;
            GoogleSelectLocationActivity activity = listener.activity;
            LatLng latLng = poi.latLng;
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
