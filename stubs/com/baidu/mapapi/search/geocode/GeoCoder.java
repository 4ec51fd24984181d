package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

/**
 * Stand-in for the Baidu geocoder: names a point after the nearest place of the stand-in place
 * list ("&lt;place&gt;附近&lt;n&gt;米", as the service words it). The answer comes on the main thread to
 * the listener set at that time.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PlaceList.Place place = PlaceList.nearest(option.location);
        if (place == null) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = place.address;
            result.sematicDescription = place.name + "附近" + Math.round(PlaceList.distance(option.location, place.location)) + "米";
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.countryName = PlaceList.COUNTRY;
            result.addressDetail.city = place.city;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
