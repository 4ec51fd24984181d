package app.map.listener;

import android.content.Intent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.velrinor.fakelocation.ui.activity.BaiduEditLocationActivity;

import app.info.Place2;
import app.location.ProSnackbar;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

import kotlin.jvm.internal.Intrinsics;

/** Done on the edit-location screen: saves the fields into the edited place and returns it as "AddressEdited". */
public final class EditDoneClickListener implements View.OnClickListener {
    public final BaiduEditLocationActivity activity;

    public EditDoneClickListener(BaiduEditLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaiduEditLocationActivity activity = this.activity;
        int i2 = BaiduEditLocationActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.editedAddress != null) {
            String name = String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_name)).getText());
            String address = String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_address)).getText());
            double lat = StringUtils.parseDouble(String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_lat)).getText()));
            double lng = StringUtils.parseDouble(String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_long)).getText()));
            if ((lat == 0.0d) || (lng == 0.0d)) {
                ProSnackbar.createSnackbar((FloatingActionButton) activity.findCachedView(R.id.a_edit_location_btn_done), activity.getString(R.string.a_baidu_edit_location_hint_please_input_latlng), -1).show();
                return;
            }
            if (activity.pendingAddress != null) {
                Place2 place22 = activity.editedAddress;
                Intrinsics.checkNotNull(place22);
                Place2 place23 = activity.pendingAddress;
                Intrinsics.checkNotNull(place23);
                place22.setCity(place23.city);
                Place2 place24 = activity.editedAddress;
                Intrinsics.checkNotNull(place24);
                Place2 place25 = activity.pendingAddress;
                Intrinsics.checkNotNull(place25);
                place24.setCountry(place25.country);
            }
            Place2 place26 = activity.editedAddress;
            Intrinsics.checkNotNull(place26);
            place26.setName(name);
            Place2 place27 = activity.editedAddress;
            Intrinsics.checkNotNull(place27);
            place27.setAddress(address);
            Place2 place28 = activity.editedAddress;
            Intrinsics.checkNotNull(place28);
            place28.setLatitude(lat);
            Place2 place29 = activity.editedAddress;
            Intrinsics.checkNotNull(place29);
            place29.setLongitude(lng);
            Place2 place210 = activity.editedAddress;
            Intrinsics.checkNotNull(place210);
            place210.setAltitude(StringUtils.parseDouble(String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_altitude)).getText())));
            Intent result = new Intent();
            Intent putExtra = result.putExtra("AddressEdited", activity.editedAddress);
            activity.setResult(-1, putExtra);
            activity.finish();
            return;
        }
    }
}
