/*
 * Handles reverse-geocode results for the edit-location screen. It always writes the queried
 * point's converted coordinates into the latitude and longitude fields. On success it also shows
 * the address in a snackbar, fills the address field, and stores a Place2 in the activity's
 * pendingAddress, which the save action later reads city and country from. Forward geocode results
 * are ignored.
 */
package app.map.listener;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.velrinor.fakelocation.ui.activity.BaiduEditLocationActivity;

import app.util.CoordinateConverter2;
import app.info.Place2;
import app.location.ProSnackbar;

import dev.velrinor.fakelocation.R;

import kotlin.jvm.internal.Intrinsics;

public final class GeoCodeResultListener implements OnGetGeoCoderResultListener {
    public final BaiduEditLocationActivity activity;
    /**
     * Point that was looked up; it is passed through CoordinateConverter2.convertBack before its
     * coordinates are shown or stored.
     */
    public final Place2 point;

    public GeoCodeResultListener(BaiduEditLocationActivity activity2, Place2 point2) {
        this.activity = activity2;
        this.point = point2;
    }

    /**
     * Forward geocoding is not used here, so its results are discarded.
     */
    @Override
    public final void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        BaiduEditLocationActivity editActivity = this.activity;
        MapView mapView = (MapView) editActivity.findCachedView(R.id.a_edit_location_mapview);
        Intrinsics.checkNotNull(reverseGeoCodeResult);
        // A failed lookup still fills in the coordinates; the address text and details wait for
        // one that finds an address.
        boolean found = reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR;
        if (found) ProSnackbar.createSnackbar(mapView, reverseGeoCodeResult.getAddress() + reverseGeoCodeResult.getSematicDescription(), Snackbar.LENGTH_SHORT).show();
        ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
        // The coordinates come from the queried point, not from the result, which is why they can
        // be filled in even when the lookup fails.
        double[] arr = CoordinateConverter2.convertBack(this.point.getLatitude(), this.point.getLongitude());
        if (found) ((TextInputEditText) editActivity.findCachedView(R.id.a_edit_location_et_address)).setText(reverseGeoCodeResult.getAddress() + reverseGeoCodeResult.getSematicDescription());
        // Detach the watcher so filling in the coordinates does not trigger it
        ((TextInputEditText) editActivity.findCachedView(R.id.a_edit_location_et_lat)).removeTextChangedListener(editActivity.coordinateWatcher);
        ((TextInputEditText) editActivity.findCachedView(R.id.a_edit_location_et_long)).removeTextChangedListener(editActivity.coordinateWatcher);
        ((TextInputEditText) editActivity.findCachedView(R.id.a_edit_location_et_lat)).setText(String.valueOf(arr[0]));
        ((TextInputEditText) editActivity.findCachedView(R.id.a_edit_location_et_long)).setText(String.valueOf(arr[1]));
        ((TextInputEditText) editActivity.findCachedView(R.id.a_edit_location_et_lat)).addTextChangedListener(editActivity.coordinateWatcher);
        ((TextInputEditText) editActivity.findCachedView(R.id.a_edit_location_et_long)).addTextChangedListener(editActivity.coordinateWatcher);
        // On failure pendingAddress is cleared, so a later save keeps the address's existing city
        // and country instead of stale ones. A missing address detail gives a null country and
        // city.
        editActivity.pendingAddress = found ? new Place2(reverseGeoCodeResult.getSematicDescription(), addressDetail != null ? addressDetail.countryName : null, addressDetail != null ? addressDetail.city : null, reverseGeoCodeResult.getAddress() + reverseGeoCodeResult.getSematicDescription(), arr[0], arr[1]) : null;
    }
}
