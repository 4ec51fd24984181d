/*
 * Adapter for the route plan list on the route selection screen. Each row shows a numbered name
 * and is checked when its plan equals the screen's selected route.
 */
package app.map.listener;

import android.widget.CheckedTextView;

import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

import dev.velrinor.fakelocation.R;

import java.util.Objects;

import app.info.RoutePlan;
import base.BaseActivity;
import app.common.adapter.HeaderFooterAdapter;

public final class RouteLineAdapter extends HeaderFooterAdapter {
    public final BaiduSelectRouteActivity activity;

    public RouteLineAdapter(BaiduSelectRouteActivity activity, BaseActivity context) {
        super(context);
        this.activity = activity;
    }

    @Override public int getItemLayoutId() {
        return R.layout.item_search_route;
    }

    /**
     * Objects.equals lets a null selected route leave every row unchecked instead of throwing.
     */
    @Override public void bindItem(HeaderFooterAdapter.ItemViewHolder viewHolder, int positionIndex, final Object itemData) {
        RoutePlan data = (RoutePlan) itemData;
        // Numbering starts at one, so position 0 shows the name prefix followed by 1.
        viewHolder.setText(R.id.i_search_route_tv_name, activity.getString(R.string.i_search_route_tv_name_pre) + (positionIndex + 1));
        ((CheckedTextView) viewHolder.findView(R.id.i_search_route_tv_name)).setChecked(Objects.equals(activity.selectedRoute, data));
    }
}
