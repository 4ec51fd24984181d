package app.alone.ui;

import androidx.fragment.app.FragmentActivity;

import app.common.adapter.HeaderFooterAdapter;
import app.info.RoutePlan;

import dev.velrinor.fakelocation.R;

/** Rows of the route history: name, start and end. */
public final class RouteHistoryAdapter extends HeaderFooterAdapter<RoutePlan> {

    public RouteHistoryAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_route_history;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position, RoutePlan route) {
        holder.setText(R.id.i_route_history_tv_name, route.getName());
        holder.setText(R.id.i_route_history_tv_start, route.getStartPoint() == null ? "" : route.getStartPoint().name);
        holder.setText(R.id.i_route_history_tv_end, route.getEndPoint() == null ? "" : route.getEndPoint().name);
    }
}
