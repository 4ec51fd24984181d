/*
 * Declares parameterless UI toggles. UiSettingsProxy sends each one with a false flag.
 */
package maps.internal;

import android.os.IInterface;

public interface IUiSettingsDelegate extends IInterface
{
    void setZoomControlsEnabled();

    void setCompassEnabled();

    void setMyLocationButtonEnabled();

    void setScrollGesturesEnabled();
}
