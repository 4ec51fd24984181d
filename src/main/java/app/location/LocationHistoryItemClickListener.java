/*
 * Applies a tapped history entry as the current mock location. Its id is saved under
 * current_mock_location_id, and the location is injected at once if mocking is running. A toast
 * then confirms the change and the floating menu closes.
 */
package app.location;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.common.adapter.HeaderFooterAdapter;
import app.ralrerel.MockSettings;
import app.info.Place2;
import app.mocklocation2.MockLocationManager;
import app.storage.PreferenceStore;

import dev.velrinor.fakelocation.R;

public final class LocationHistoryItemClickListener implements HeaderFooterAdapter.OnItemClickListener {
    public final RockerController rocker;
    public final HeaderFooterAdapter adapter;

    public LocationHistoryItemClickListener(RockerController rocker, LocationHistoryAdapter adapter) {
        this.rocker = rocker;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // If getItemAt returns null, a null id is stored and no injection happens, yet the toast
        // still reports a change and the menu still closes.
        Place2 place = (Place2) this.adapter.getItemAt(position);

        final RockerController rocker = this.rocker;
        PreferenceStore preferenceStore = MockSettings.addressSettings;
        String locationId = place == null ? null : place.id;
        preferenceStore.putString2("current_mock_location_id", locationId);

        if (place != null) {
            MockLocationManager mockManager = MockLocationManager.InstanceHolder.instance;
            // When mocking is stopped, this click only changes the saved id.
            if (mockManager.isMocking()) {
                mockManager.injectLocation(place, "rocker");
            }
        }

        Context context = rocker.context;
        Toast.makeText(context, R.string.floatrocker_hint_location_changed, Toast.LENGTH_SHORT).show();
        RockerController.closeMenu(rocker);
    }

    @Override
    public final void onItemLongClick(View view, int position) {}
}
