package app.alone.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.fakelocation.ui.activity.BaiduEditLocationActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import app.common.adapter.HeaderFooterAdapter;
import app.dialog.AddressExportDialog;
import app.dialog.ShareCodeClickListener;
import app.info.Place2;
import app.ralrerel.MockSettings;

import dev.velrinor.fakelocation.R;

import java.util.List;

/**
 * A tap on a history row makes it the current place; a long press offers edit, pin, share and
 * delete.
 */
public final class LocationItemMenu implements HeaderFooterAdapter.OnItemClickListener {
    public final MainFragment fragment;

    public LocationItemMenu(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        MainFragment.selectLocation(fragment, (Place2) fragment.historyAdapter.getItemAt(position));
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
        final Place2 place = (Place2) fragment.historyAdapter.getItemAt(position);
        PopupMenu menu = new PopupMenu(fragment.context, itemView);
        menu.getMenu().add(0, 0, 0, R.string.f_fakeloc_menu_location_item_edit);
        menu.getMenu().add(0, 1, 1, place.getStickTime() > 0 ? R.string.f_fakeloc_menu_location_item_unstick : R.string.f_fakeloc_menu_location_item_stick);
        menu.getMenu().add(0, 2, 2, R.string.f_fakeloc_menu_location_item_share);
        menu.getMenu().add(0, 3, 3, R.string.f_fakeloc_menu_location_item_delete);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        edit(place);
                        break;
                    case 1:
                        place.setStickTime(place.getStickTime() > 0 ? 0 : System.currentTimeMillis());
                        MockSettings.addressSettings.updateLocation(place);
                        fragment.loadHistory();
                        break;
                    case 2:
                        AddressExportDialog export = new AddressExportDialog(fragment.context, place);
                        export.dialog.show();
                        export.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ShareCodeClickListener(export));
                        break;
                    case 3:
                        delete(place);
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    /** The edit screen returns the place under "AddressEdited"; it replaces the stored one. */
    public void edit(Place2 place) {
        Intent intent = new Intent(fragment.context, BaiduEditLocationActivity.class).putExtra("AddressEditable", place);
        LResultActivity.start(fragment.context, intent, new LResultActivity.ResultCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onResult(Intent data, int resultCode) {
                Place2 edited = data == null ? null : data.getParcelableExtra("AddressEdited");
                if (edited == null) return;
                MockSettings.addressSettings.updateLocation(edited);
                Place2 current = MockSettings.addressSettings.getCurrentLocation();
                if (current != null && current.id.equals(edited.id)) new MockServiceStartTask(fragment, current).execute();
                fragment.refreshLocationInfo();
                fragment.loadHistory();
            }
        });
    }

    /** Removes every stored entry with the place's id; the current place is cleared with it. */
    public void delete(Place2 place) {
        List<Place2> history = MockSettings.addressSettings.getHistoryLocations();
        for (int i = history.size() - 1; i >= 0; i--) {
            if (place.id.equals(history.get(i).id)) history.remove(i);
        }
        MockSettings.addressSettings.putObject(history, "history_location");
        fragment.historyAdapter.removeItemByValue(place);
        Place2 current = MockSettings.addressSettings.getCurrentLocation();
        if (current == null) MainFragment.selectLocation(fragment, null);
    }
}
