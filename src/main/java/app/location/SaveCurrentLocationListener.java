/*
 * Saves the current mock location to the history. It reverse-geocodes the position through the
 * Baidu GeoCoder held on the controller, and the asynchronous result builds a Place2 from the
 * returned address and the original coordinates. Nothing happens when the manager has no location.
 * The menu closes right after the request is sent, before any answer arrives.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import app.ralrerel.MockSettings;
import app.info.Place2;
import app.mocklocation2.MockLocationManager;
import app.util.CoordinateConverter2;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

public final class SaveCurrentLocationListener implements View.OnClickListener {
    public final RockerController rocker;

    public SaveCurrentLocationListener(RockerController rocker) {
        this.rocker = rocker;
    }

    @Override
    public final void onClick(View v) {
        MockLocationManager mockManager = MockLocationManager.InstanceHolder.instance;
        final Location location = mockManager.getLocation();
        if (location != null) {
            final RockerController rocker = this.rocker;
            // The GeoCoder is created once and kept on the controller, and each click replaces its
            // result listener. When requests overlap, every result is therefore paired with the
            // location from the most recent click.
            if (rocker.geoCoder == null) {
                rocker.geoCoder = GeoCoder.newInstance();
            }
            rocker.geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public final void onGetGeoCodeResult(GeoCodeResult result) {}

                @Override
                public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // Only NO_ERROR results are saved, and any other error is shown by name after
                    // the query-error text.
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                        // A null address detail ends the callback with neither a save nor a toast.
                        if (addressDetail != null) {
                            // The semantic description becomes the name and is also appended to
                            // the address. The coordinates come from the unconverted mock
                            // location, not from the converted point sent to the geocoder.
                            Place2 place = new Place2(
                                    result.getSematicDescription(),
                                    addressDetail.countryName,
                                    addressDetail.city,
                                    result.getAddress() + result.getSematicDescription(),
                                    location.getLatitude(),
                                    location.getLongitude());
                            // Unlike AddLocationClickListener, this ignores the result of
                            // addLocation, so the saved toast shows whatever the store returns.
                            MockSettings.addressSettings.addLocation(-1, place);
                            ToastUtils.show(rocker.context, R.string.floatrocker_hint_location_saved);
                        }
                    } else {
                        Context context = rocker.context;
                        Toast.makeText(context, context.getString(R.string.floatrocker_hint_query_address_error) + result.error.name(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The geocoder is queried with converted coordinates, read as latitude at index 0 and
            // longitude at index 1.
            double areaCoord[] = CoordinateConverter2.convert(location.getLatitude(), location.getLongitude());
            LatLng lng = new LatLng(areaCoord[0], areaCoord[1]);
            Toast.makeText(rocker.context, R.string.floatrocker_hint_querying_address, Toast.LENGTH_SHORT).show();
            rocker.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(lng));
            RockerController.closeMenu(rocker);
        }
    }
}
