/*
 * Collects four callbacks for the location-picker activity and writes their results into its
 * shared fields. Location fixes update lastLocation. The first usable fix that arrives while
 * pendingDefaultLocation is set also centres the map on it. Orientation changes combine the stored
 * fix with the compass heading to redraw the my-location marker. Map-mode choices switch the map
 * type. Search input is either parsed as coordinates or sent to suggestion search.
 */
package app.map.listener;

import app.common.search.SearchPanel;
import app.info.Place2;
import app.location.LocationTracker;
import app.map.widget.MapLayerPopup;
import app.util.CoordinateConverter2;
import app.util.OrientationUtils;
import app.util.StringUtils;

import app.util.TextUtils2;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SelectLocationCallbacks implements LocationTracker.LocationCallback, OrientationUtils.OnOrientationChangedListener, SearchPanel.OnSearchListener, MapLayerPopup.OnModeSelectedListener {
    public final BaiduSelectLocationActivity activity;

    public SelectLocationCallbacks(BaiduSelectLocationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void deliver(LocationTracker.LocationInfo locationInfo) {
        BaiduSelectLocationActivity host = this.activity;
        Intrinsics.checkNotNullParameter(host, "this$0");
        host.lastLocation = locationInfo;
        // A latitude of Double.MIN_VALUE means no usable fix. Clearing the flag makes only the
        // first valid fix move the map; later fixes update lastLocation and nothing else.
        if (host.pendingDefaultLocation && locationInfo != null && locationInfo.latitude != Double.MIN_VALUE) {
            host.pendingDefaultLocation = false;
            Intrinsics.checkNotNull(locationInfo);
            double d = locationInfo.latitude;
            LocationTracker.LocationInfo lastLocation = host.lastLocation;
            Intrinsics.checkNotNull(lastLocation);
            host.moveMapTo(d, lastLocation.longitude);
        }
    }

    @Override
    public final void onOrientationChanged(OrientationUtils.Orientation orientation) {
        BaiduSelectLocationActivity host = this.activity;
        Intrinsics.checkNotNullParameter(host, "this$0");
        host.orientationCallback = orientation;
        // Both a stored fix and a heading are needed. The heading is saved first, so a fix that
        // arrives later is drawn on the next orientation change, not by deliver.
        if (host.lastLocation != null && orientation != null) {
            MyLocationData.Builder builder = new MyLocationData.Builder();
            LocationTracker.LocationInfo location = host.lastLocation;
            Intrinsics.checkNotNull(location);
            MyLocationData.Builder builder1 = builder.accuracy(location.accuracy);
            OrientationUtils.Orientation current = host.orientationCallback;
            Intrinsics.checkNotNull(current);
            // The heading's axisZ value is used as the marker's direction.
            MyLocationData.Builder builder2 = builder1.direction(current.axisZ);
            LocationTracker.LocationInfo location1 = host.lastLocation;
            Intrinsics.checkNotNull(location1);
            MyLocationData.Builder builder3 = builder2.latitude(location1.latitude);
            LocationTracker.LocationInfo location2 = host.lastLocation;
            Intrinsics.checkNotNull(location2);
            MyLocationData newData = builder3.longitude(location2.longitude).build();
            // Any failure from the map, including the exception thrown for an unset baiduMap, is
            // printed and swallowed so a sensor callback cannot crash the activity.
            try {
                BaiduMap baiduMap = host.baiduMap;
                if (baiduMap == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                    throw null;
                }
                baiduMap.setMyLocationData(newData);
            } catch (Throwable it) {
                it.printStackTrace();
            }
        }
    }

    @Override
    public final void onMapTypeChange(int mapType) {
        BaiduSelectLocationActivity host = this.activity;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // The chosen mode is kept in pendingRequestCode whether or not it changes the map.
        host.pendingRequestCode = mapType;
        // Mode 0 sets map type 1 (normal) and mode 1 sets type 2 (satellite); any other mode only
        // updates the stored value. Unlike the orientation path, an unset baiduMap throws here.
        if (mapType != 0) {
            if (mapType == 1) {
                BaiduMap baiduMap = host.baiduMap;
                if (baiduMap != null) {
                    baiduMap.setMapType(2);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                    throw null;
                }
            }
        } else {
            BaiduMap baiduMap2 = host.baiduMap;
            if (baiduMap2 != null) {
                baiduMap2.setMapType(1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                throw null;
            }
        }
    }

    @Override
    public final void onSearch(String keyword) {
        BaiduSelectLocationActivity host = this.activity;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(keyword, "input");
        // Input of the form "lat,lng" (ASCII or full-width comma) is shown directly
        if (TextUtils2.contains(keyword, ",") || TextUtils2.contains(keyword, "，")) {
            // Full-width commas are normalised first, so both comma forms split the same way;
            // exactly two parts are required.
            List<String> split = TextUtils2.split(StringUtils.replace(keyword, "，", ","), new String[]{","});
            if (split.size() == 2) {
                double lat = StringUtils.parseDouble(split.get(0));
                double lng = StringUtils.parseDouble(split.get(1));
                // A zero in either part, or a count other than two parts, falls through to
                // suggestion search. For example, 31.2,121.5 is converted with
                // CoordinateConverter2.convert and shown, while 31.2,0 is searched as text.
                if (!(lat == 0.0d) && !(lng == 0.0d)) {
                    double[] arr = CoordinateConverter2.convert(lat, lng);
                    host.showLocation(new Place2(arr[0], arr[1]));
                    return;
                }
            }
        }
        SuggestionSearch suggestionSearch = host.mSuggestionSearch;
        if (suggestionSearch != null) {
            // The search is not limited to one city: the city option is set to a fixed value and
            // citylimit is off.
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().city("全国").citylimit((Boolean) false).keyword(keyword));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mSuggestionSearch");
            throw null;
        }
    }
}
