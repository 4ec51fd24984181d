package app.alone.ui;

import android.view.View;

import app.dialog.MockCellPopup;
import app.info.Place2;
import app.ralrerel.MockSettings;

/**
 * The cell button: shows the cell popup for the current place. One popup is kept, so its switch
 * keeps the state of its last use.
 */
public final class MockCellsClickListener implements View.OnClickListener {
    public final MainFragment fragment;
    public MockCellPopup popup;

    public MockCellsClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (popup == null) {
            popup = new MockCellPopup(fragment.context);
            popup.cellsListener = new CellsCallback(this);
        }
        popup.location = MockSettings.addressSettings.getCurrentLocation();
        popup.showAsDropDown(v);
    }

    /** What the popup changes: cell mocking on or off, and the place's fetched cells. */
    public static final class CellsCallback implements MockCellPopup.CellsChangedListener {
        public final MockCellsClickListener owner;

        public CellsCallback(MockCellsClickListener owner) {
            this.owner = owner;
        }

        /** Stores the choice; a running mock gets the current place again, with or without cells. */
        public void setCellsEnabled(boolean enabled) {
            MockSettings.generalSettings.putBoolean2("is_mook_cell", enabled);
            Place2 current = MockSettings.addressSettings.getCurrentLocation();
            if (current != null) new MockServiceStartTask(owner.fragment, current).execute();
            owner.fragment.refreshLocationInfo();
        }

        /** The place's cells were fetched: they are mocked while the popup's switch is on. */
        public void onCellsUpdated(boolean updated) {
            setCellsEnabled(updated && owner.popup.switchView.isChecked());
        }
    }
}
