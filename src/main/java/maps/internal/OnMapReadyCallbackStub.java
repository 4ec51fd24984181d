/*
 * Receives the map-ready call from the remote service. It turns the map binder that the call
 * carries into an IGoogleMapDelegate, wraps that in GoogleMap and passes it to the adapter's
 * callback. The no-exception reply is written only after the callback returns.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import maps.listener.GoogleMap;
import maps.listener.OnMapReadyCallbackAdapter;
import maps.model.internal.ParcelHelper;
import maps.stub.BaseStub;

public abstract class OnMapReadyCallbackStub extends BaseStub
{
    public OnMapReadyCallbackStub()
    {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 3);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        if(code == 1)
        {
            IBinder binder = data.readStrongBinder();
            IGoogleMapDelegate iGoogleMapDelegate;
            if(binder == null)
            {
                // A null binder still reaches the callback, as a GoogleMap wrapping null.
                iGoogleMapDelegate = null;
            }
            else
            {
                // When the binder lives in this process, queryLocalInterface returns the object
                // itself and it is used directly. Otherwise GoogleMapDelegateProxy forwards calls
                // over the binder.
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                iGoogleMapDelegate = localInterface instanceof IGoogleMapDelegate
                    ? (IGoogleMapDelegate) localInterface
                    : new GoogleMapDelegateProxy(binder);
            }
            ParcelHelper.enforceInterface(data);
            // The cast requires the concrete subclass to be OnMapReadyCallbackAdapter.
            OnMapReadyCallbackAdapter adapter = (OnMapReadyCallbackAdapter) this;
            GoogleMap map = new GoogleMap(iGoogleMapDelegate);
            adapter.callback.onMapReady(map);
            reply.writeNoException();
            return true;
        }
        else
        {
            return false;
        }
    }
}
