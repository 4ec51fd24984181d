/*
 * Routes the location picker's buttons to one of four actions chosen by the id given at
 * construction, all acting on the shared activity. Done returns the selected place with the
 * current altitude as the result, location recentres the map, altitude opens a dialog whose
 * callback writes back into the activity, and layers opens a map-type popup.
 */
package app.map.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.info.Place2;
import app.location.ProSnackbar;
import app.map.widget.AltitudeDialog;
import app.map.widget.MapLayerPopup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;
import kotlin.jvm.internal.Intrinsics;

import dev.velrinor.fakelocation.R;

public final class LocationButtonListener
    implements View.OnClickListener
{
    public final int id;
    public final BaiduSelectLocationActivity activity;

    public LocationButtonListener(BaiduSelectLocationActivity activity, int id)
    {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Ids 0, 1 and 2 pick done, location and altitude; every other id, not only 3, opens the
        // layers popup.
        switch (id)
        {
            case 0:
                LocationButtonListener.doneOnClick(activity);
                break;
            case 1:
                LocationButtonListener.locationOnClick(activity);
                break;
            case 2:
                LocationButtonListener.altitudeOnClick(activity);
                break;
            default:
                LocationButtonListener.layersOnClick(activity);
                break;
        }
    }

    private static void doneOnClick(BaiduSelectLocationActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Place2 addr = activity.selectedAddress;
        // With nothing selected the activity stays open and a short hint snackbar is anchored to
        // the done button.
        if (addr == null)
            ProSnackbar.createSnackbar((FloatingActionButton)activity.findCachedView(R.id.a_map_btn_done), activity.getString(R.string.a_baidu_select_location_hint_please_select_location), Snackbar.LENGTH_SHORT).show();
        else
        {
            // The altitude is written into the place only now, so the last value set through the
            // dialog wins even if the place was chosen earlier.
            addr.setAltitude(activity.altitude);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedAddress", activity.selectedAddress));
            activity.finish();
        }
    }

    private static void locationOnClick(BaiduSelectLocationActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.moveToDefaultLocation();
    }

    private static void altitudeOnClick(BaiduSelectLocationActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AltitudeDialog.show(activity.context, activity.altitude, new AltitudeChangeListener(activity));
    }

    private static void layersOnClick(BaiduSelectLocationActivity activity)
    {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MapLayerPopup layers = new MapLayerPopup(activity.context);
        // The popup starts with the activity's pendingRequestCode marked as the current mode.
        layers.setSelectedMode(activity.pendingRequestCode);
        layers.onModeSelectedListener = new SelectLocationCallbacks(activity);
        // A y offset of minus the button's height lifts the popup from below the button up to the
        // button's top edge.
        layers.showAsDropDown((FloatingActionButton)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_loc_btn_plan_route_layers), 0, -((FloatingActionButton)activity.findCachedView(dev.velrinor.fakelocation.R.id.a_select_loc_btn_plan_route_layers)).getHeight());
    }
}
