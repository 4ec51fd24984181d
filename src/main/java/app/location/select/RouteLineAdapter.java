/*
 * Binds route plans to rows of the route list. Each row is labelled with a prefix string and its
 * 1-based position, and the row whose plan equals the activity's selected route is checked.
 */
package app.location.select;

import android.widget.CheckedTextView;

import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;

import app.common.adapter.HeaderFooterAdapter;
import base.BaseActivity;
import app.info.RoutePlan;

import dev.velrinor.fakelocation.R;

import java.util.Objects;

public final class RouteLineAdapter extends HeaderFooterAdapter {

	public final GoogleSelectRouteActivity activity;

	public RouteLineAdapter(GoogleSelectRouteActivity activity , BaseActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final int getItemLayoutId() {
		return R.layout.googlemaps_item_search_route;
	}

	@Override
	public final void bindItem(ItemViewHolder viewHolder , int position , Object itemData) {

		RoutePlan routePlan = (RoutePlan) itemData;

		// Position 0 shows as the prefix followed by 1, position 1 as the prefix followed by 2.
		viewHolder.setText(R.id.i_search_route_tv_name ,
				activity.getString(R.string.googlemaps_a_select_route_lines_name_prefix) + " "
						+ (position + 1 ));

		CheckedTextView checkTextView = (CheckedTextView) viewHolder.findView( R.id.i_search_route_tv_name );
		// The check state is worked out again on each bind, so the marked row only changes after
		// the adapter is refreshed.
		checkTextView.setChecked(  Objects.equals( activity.selectedRoute, routePlan ) );

	}

}
