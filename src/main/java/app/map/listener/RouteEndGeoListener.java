/*
 * Reverse-geocoding callback for the route screen that fills the end search field with the place
 * name on success. On failure it shows the error name in a short toast. Forward geocoding results
 * are ignored.
 */
package app.map.listener;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

import dev.velrinor.fakelocation.R;

import app.toast.ToastUtils;

public final class RouteEndGeoListener implements OnGetGeoCoderResultListener {
    public final BaiduSelectRouteActivity activity;

    public RouteEndGeoListener(BaiduSelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override public void onGetGeoCodeResult(GeoCodeResult result) { }

    @Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The semantic description is used when it is non-empty, and the plain address is used
        // otherwise. Every error code other than NO_ERROR goes to the toast.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            ((AppCompatTextView) activity.findCachedView(R.id.a_select_route_search_et_end)).setText(TextUtils.isEmpty(result.getSematicDescription()) ? result.getAddress() : result.getSematicDescription());
        } else
            ToastUtils.show(activity.context, result.error.name(), Toast.LENGTH_SHORT);
    }
}
