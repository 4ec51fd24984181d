/*
 * Shows a tapped search suggestion on the location-picker map. It reads the Place2 at the clicked
 * position from the adapter's item list and passes only that item's latitude and longitude to
 * showLocation.
 */
package app.map.listener;

import android.view.View;
import android.widget.AdapterView;

import app.common.adapter.FilterableListAdapter;
import app.info.Place2;

import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final BaiduSelectLocationActivity activity;
    public final LocationSuggestionAdapter adapter;

    public ItemClickListener(LocationSuggestionAdapter adapter2, BaiduSelectLocationActivity activity2) {
        this.adapter = adapter2;
        this.activity = activity2;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        FilterableListAdapter baseAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(baseAdapter, "$baseAdapter");
        BaiduSelectLocationActivity host = this.activity;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // position indexes items directly, so the list must match what is displayed, and every
        // item must be a Place2.
        Place2 item = (Place2) baseAdapter.items.get(position);
        host.showLocation(new Place2(item.getLatitude(), item.getLongitude()));
    }
}
