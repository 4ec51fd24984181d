/*
 * Writes a reverse-geocoding answer into the route picker's start field, or shows the error as a
 * toast; forward geocoding results are ignored.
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
import app.toast.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

import dev.velrinor.fakelocation.R;

public final class ReverseGeoCodeListener
    implements OnGetGeoCoderResultListener
{
    public final BaiduSelectRouteActivity activity;

    public ReverseGeoCodeListener(BaiduSelectRouteActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Empty: this listener acts only on reverse lookups.
     */
    @Override
    public final void onGetGeoCodeResult(GeoCodeResult result)
    {
    }

    @Override
    public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
    {
        Intrinsics.checkNotNull(result);
        SearchResult.ERRORNO error = result.error;
        SearchResult.ERRORNO no = SearchResult.ERRORNO.NO_ERROR;
        // On success the semantic description is preferred, and the plain address is the fallback
        // when it is null or empty.
        if (error == no)
        {
            ((AppCompatTextView)activity.findCachedView(R.id.a_select_route_search_et_start)).setText(TextUtils.isEmpty(result.getSematicDescription()) ? result.getAddress() : result.getSematicDescription());
        }
        else
        {
            // The toast text is the error enum's constant name.
            ToastUtils.show(activity.context, error.name(), Toast.LENGTH_SHORT);
        }
    }
}
