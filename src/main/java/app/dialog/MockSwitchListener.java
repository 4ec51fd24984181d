package app.dialog;

import android.widget.CompoundButton;

import app.alone.ui.MockCellsClickListener;
import app.common.CollectionUtils;
import app.ralrerel.LicenseChecker;
import app.info.Place2;
import app.toast.ToastUtils;

/**
 * Reacts to the popup's cell switch. The cells listener must be a MockCellsClickListener.CellsCallback,
 * or the casts throw.
 */
public final class MockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final MockCellPopup owner;

    public MockSwitchListener(MockCellPopup owner) {
        this.owner = owner;
    }


    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        
        // Changes made while the switch is disabled are ignored.
        if(!v.isEnabled())
            return;
        
        MockCellPopup parent = owner;
        Place2 place;
        
        MockCellPopup.CellsChangedListener listener = parent.cellsListener;
        
        if(listener == null)
            return;
        
        if(parent.location != null && checked){

            if(!LicenseChecker.isLicensed()){
                // This re-enters the listener with checked false, which passes the disable on to
                // the cells listener.
                parent.switchView.setChecked(false);
                ToastUtils.showProRequired();
                return;
            }

            // With stored nearby cells the switch applies directly. Otherwise cells are first
            // queried for the place's coordinates, as refreshState does.
            if(CollectionUtils.isNotEmpty(parent.location.getNearbyCells())){
                ((MockCellsClickListener.CellsCallback)parent.cellsListener).setCellsEnabled(checked);
            } else {
                place = parent.location;
                parent.queryCells(place.getLatitude(), place.getLongitude());
            }

        } else {

            ((MockCellsClickListener.CellsCallback)listener).setCellsEnabled(checked);
        }
    }
}
