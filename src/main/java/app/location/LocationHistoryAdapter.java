/*
 * Binds each history place to an item_rocker_loc_history row, showing a display name and a
 * latitude,longitude pair.
 */
package app.location;

import android.content.Context;
import android.text.TextUtils;

import app.common.adapter.HeaderFooterAdapter;
import app.info.Place2;

import dev.velrinor.fakelocation.R;

public final class LocationHistoryAdapter extends HeaderFooterAdapter {
    public LocationHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getItemLayoutId() {
        return R.layout.item_rocker_loc_history;
    }

    @Override
    public final void bindItem(ItemViewHolder holder, int position, Object data) {
        Place2 place = (Place2) data;
        // When place.name is null or empty the address is shown, otherwise getName().
        holder.setText(R.id.i_loc_history_tv_name, TextUtils.isEmpty(place.name) ? place.getAddress() : place.getName());
        // Each coordinate is cast to float before being joined with a comma, which shortens the
        // printed text to float precision of about seven significant digits.
        holder.setText(R.id.i_loc_history_tv_latlong, (float)place.getLatitude() + "," + (float)place.getLongitude());
    }
}
