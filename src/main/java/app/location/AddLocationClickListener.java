/*
 * Handles the add button of the location-history panel by opening a map picker chosen from the
 * default-map setting. When the picker returns a place, the place is stored and inserted at the
 * top of the visible list. The adapter and list come from HistoryPanelClickListener, so they are
 * the same objects the panel is showing. The two branches register identical result handling and
 * differ only in which picker activity they start.
 */
package app.location;

import android.content.Intent;
import android.view.View;

import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.widget.LRecyclerView;

import app.common.adapter.HeaderFooterAdapter;
import app.ralrerel.MockSettings;
import app.info.Place2;

import dev.velrinor.fakelocation.R;

public final class AddLocationClickListener implements View.OnClickListener {
    public final RockerController rocker;
    public final HeaderFooterAdapter adapter;
    public final LRecyclerView recyclerView;

    /**
     * The adapter is stored under its base type because the result callbacks only need addItem.
     */
    public AddLocationClickListener(RockerController rocker, LocationHistoryAdapter adapter, LRecyclerView recyclerView) {
        this.rocker = rocker;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View v) {
        // The default-map index selects an entry of the maps_names array, so an index outside that
        // array would throw ArrayIndexOutOfBoundsException here.
        int mapIndex = MockSettings.generalSettings.getDefaultMap();
        String mapName = v.getContext().getResources().getStringArray(R.array.maps_names)[mapIndex];
        // The picker is chosen by comparing the selected name with the Baidu map name string, so
        // every other name opens the Google picker.
        String activityName = v.getContext().getResources().getString(R.string.maps_name_baidu);

        final RockerController rocker = this.rocker;
        if(mapName.equals(activityName)){
            Intent intent = new Intent(rocker.context, BaiduSelectLocationActivity.class);

            final HeaderFooterAdapter adapter = this.adapter;
            final LRecyclerView recyclerView = this.recyclerView;
            // The result arrives later through the callback. The adapter and list are copied into
            // locals so the anonymous class can capture them. resultCode is not consulted, so only
            // the presence of the selectedAddress extra decides whether anything is added, and
            // onFailed leaves the list unchanged.
            LResultActivity.start(rocker.context, intent, new LResultActivity.ResultCallback() {
                @Override
                public final void onResult(Intent data, int resultCode) {
                    // The picker returns its choice as a parcelable under the key selectedAddress,
                    // and a missing extra yields null.
                    Place2 place = data.getParcelableExtra("selectedAddress");
                    if(place != null){
                        // The list changes only if addLocation succeeds, keeping list and store
                        // matched; index 0 fits the newest-first order.
                        if (MockSettings.addressSettings.addLocation(-1, place)) {
                            adapter.addItem(0, place);
                            recyclerView.moveToPosition(0);
                        }
                    }
                }

                @Override
                public final void onFailed() {}
            });
        } else {
            Intent intent = new Intent(rocker.context, GoogleSelectLocationActivity.class);

            final HeaderFooterAdapter adapter = this.adapter;
            final LRecyclerView recyclerView = this.recyclerView;
            LResultActivity.start(rocker.context, intent, new LResultActivity.ResultCallback() {
                @Override
                public final void onResult(Intent data, int resultCode) {
                    Place2 place = data.getParcelableExtra("selectedAddress");
                    if (place != null) {
                        // The -1 position is passed to addLocation unchanged, as in the other
                        // branch.
                        if (MockSettings.addressSettings.addLocation(-1, place)) {
                            adapter.addItem(0, place);
                            // Scrolling to position 0 brings the newly inserted row into view.
                            recyclerView.moveToPosition(0);
                        }
                    }
                }

                @Override
                public final void onFailed() {}
            });
        }
    }
}
