/*
 * Re-runs route planning whenever the route-type radio selection changes, on either the Google or
 * the Baidu route screen.
 */
package app.location.select;

import android.widget.RadioGroup;

import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

import base.BaseActivity;

public final class RouteTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * 0 means the target is a GoogleSelectRouteActivity; any other value means a
     * BaiduSelectRouteActivity, and a mismatched target fails with ClassCastException.
     */
    public final int type;
    public final BaseActivity target;

    public RouteTypeCheckListener(BaseActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (type) {
            case 0:
                ((GoogleSelectRouteActivity) target).planRoute();
                break;
            default:
                ((BaiduSelectRouteActivity) target).searchRoute();
        }
    }
}
