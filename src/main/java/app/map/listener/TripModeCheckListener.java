package app.map.listener;

import android.widget.RadioGroup;

import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

/** Replans the Baidu route when another way of travel (walk, bike, drive) is checked. */
public final class TripModeCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final BaiduSelectRouteActivity target;

    public TripModeCheckListener(BaiduSelectRouteActivity target) {
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        target.searchRoute();
    }
}
