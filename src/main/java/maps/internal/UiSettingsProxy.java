/*
 * Client-side binder proxy that sends UI-setting changes to the remote map. Each method writes one
 * int flag and fires a transaction whose reply is not read, using codes 18, 3, 16 and 7.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;

import maps.stub.BaseProxy;

public final class UiSettingsProxy extends BaseProxy implements IUiSettingsDelegate
{
    @Override
    public final void setZoomControlsEnabled()
    {
        Parcel localParcel = obtainParcel();
        // The expression always yields 0, so this call and each sibling call send a false flag.
        localParcel.writeInt(false ? 1 : 0);
        transactNoResult(localParcel, 18);
    }

    @Override
    public final void setCompassEnabled()
    {
        Parcel localParcel = obtainParcel();
        localParcel.writeInt(false ? 1 : 0);
        transactNoResult(localParcel, 3);
    }

    @Override
    public final void setMyLocationButtonEnabled()
    {
        Parcel localParcel = obtainParcel();
        localParcel.writeInt(false ? 1 : 0);
        transactNoResult(localParcel, 16);
    }

    @Override
    public final void setScrollGesturesEnabled()
    {
        Parcel localParcel = obtainParcel();
        localParcel.writeInt(false ? 1 : 0);
        transactNoResult(localParcel, 7);
    }

    /**
     * Binds the proxy to the remote binder under the UI-settings descriptor.
     */
    public UiSettingsProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 3);
    }
}
