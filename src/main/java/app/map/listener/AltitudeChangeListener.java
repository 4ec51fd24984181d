/*
 * Keeps the altitude picked in the altitude dialog by writing it onto the location picker
 * activity, where the done button later copies it into the chosen place.
 */
package app.map.listener;

import app.map.widget.AltitudeDialog;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;

public final class AltitudeChangeListener
    implements AltitudeDialog.AltitudeCallback
{
    public final BaiduSelectLocationActivity activity;

    public AltitudeChangeListener(BaiduSelectLocationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAltitudeChanged(float altitude)
    {
        activity.altitude = altitude;
    }
}
