/*
 * Receives camera-animation outcomes from the remote map and forwards them to the wrapped
 * callback. Transaction 1 reports onFinish and transaction 2 reports onCancel.
 */
package maps.internal;

import android.os.Parcel;

import maps.listener.CancelableCallbackAdapter;
import maps.stub.BaseStub;

public abstract class CancelableCallbackStub extends BaseStub
{
    public CancelableCallbackStub()
    {
        super("com.google.android.gms.maps.internal.ICancelableCallback", 3);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        // The cast works only when the concrete subclass is CancelableCallbackAdapter. Any other
        // subclass throws ClassCastException here.
        if(code == 1)
        {
            ((CancelableCallbackAdapter) this).callback.onFinish();
        }
        else
        {
            if(code != 2)
            {
                // Any other code returns false without writing a reply.
                return false;
            }
            ((CancelableCallbackAdapter) this).callback.onCancel();
        }
        reply.writeNoException();
        return true;
    }
}
