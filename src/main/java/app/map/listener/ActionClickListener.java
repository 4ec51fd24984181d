/*
 * Dispatches a click to one of several actions chosen by kind, each acting on target cast to the
 * type that action expects. Kind 0 checks the edit-location form and returns the edited address to
 * the calling screen as an activity result. Kind 1 opens a search panel. Kind 2 opens a dialog for
 * a DIY package, prefilled with a random ID and package name, but only when user info is stored.
 * Any other kind forwards the click to a ServiceToggleClickListener2. Matching kind to target type
 * is up to the caller: a mismatched target fails with ClassCastException at the cast.
 */
package app.map.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrinor.fakelocation.ui.activity.BaiduEditLocationActivity;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;
import com.velrinor.fakelocation.ui.activity.DIYPackageActivity;

import app.alone.ui.ServiceToggleClickListener2;
import app.common.search.SearchPanel;
import base.BaseActivity;
import app.ralrerel.MockSettings;
import app.dialog.AppNameWatcher;
import app.dialog.CancelListener;
import app.dialog.DialogHost;
import app.dialog.PackageNameWatcher;
import app.dialog.SubmitListener;
import app.info.LoginSession;
import app.location.ProSnackbar;
import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0, 1 and 2 are handled here, and every other value, negatives
     * included, delegates to the target.
     */
    public final int kind;
    /**
     * Runtime type must match kind: BaiduEditLocationActivity for 0, SearchPanel for 1,
     * DIYPackageActivity for 2, ServiceToggleClickListener2 for anything else.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        // Counter for the loop in case 2 that draws the six random ID characters.
        int i = 0;
        // 0: save the edited address, 1: show the search panel, 2: create a DIY package, else: delegate
        switch (this.kind) {
            case 0:
                BaiduEditLocationActivity activity = (BaiduEditLocationActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // With no address being edited, the click does nothing.
                if (activity.editedAddress != null) {
                    String name = String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_name)).getText());
                    String address = String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_address)).getText());
                    double lat = StringUtils.parseDouble(String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_lat)).getText()));
                    double lng = StringUtils.parseDouble(String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_long)).getText()));
                    // A coordinate exactly 0.0 counts as not entered. With lat 31.2 and lng 0.0
                    // the hint snackbar is shown, nothing is written, and the activity stays open.
                    if ((lat == 0.0d) || (lng == 0.0d)) {
                        ProSnackbar.createSnackbar((FloatingActionButton) activity.findCachedView(R.id.a_edit_location_btn_done), activity.getString(R.string.a_baidu_edit_location_hint_please_input_latlng), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    // City and country come only from the last successful reverse geocode; when
                    // there is none, the address keeps its previous values.
                    if (activity.pendingAddress != null) {
                        activity.editedAddress.setCity(activity.pendingAddress.city);
                        activity.editedAddress.setCountry(activity.pendingAddress.country);
                    }
                    activity.editedAddress.setName(name);
                    activity.editedAddress.setAddress(address);
                    activity.editedAddress.setLatitude(lat);
                    activity.editedAddress.setLongitude(lng);
                    // Altitude gets no zero check, so 0.0 is stored as given.
                    activity.editedAddress.setAltitude(StringUtils.parseDouble(String.valueOf(((TextInputEditText) activity.findCachedView(R.id.a_edit_location_et_altitude)).getText())));
                    Intent result = new Intent();
                    // putExtra returns the same intent, so result and putExtra are one object; the
                    // caller reads the address under the key AddressEdited.
                    Intent putExtra = result.putExtra("AddressEdited", activity.editedAddress);
                    activity.setResult(Activity.RESULT_OK, putExtra);
                    // setResult must come before finish so the caller receives RESULT_OK together
                    // with the extra.
                    activity.finish();
                    return;
                }
                return;
            case 1:
                SearchPanel searchPanel = (SearchPanel) this.target;
                Intrinsics.checkNotNullParameter(searchPanel, "$searchPanel");
                Intrinsics.checkNotNull(searchPanel);
                // Holding the panel's monitor keeps show from running at the same time as other
                // code synchronized on the same panel.
                synchronized (searchPanel) {
                    searchPanel.show(0, 0);
                }
                return;
            case 2:
                DIYPackageActivity packageActivity = (DIYPackageActivity) this.target;
                Intrinsics.checkNotNullParameter(packageActivity, "this$0");
                MockSettings.UserSettings userSettings = MockSettings.userSettings;
                // Without stored user info no dialog appears and the click is ignored.
                if (userSettings.hasUserInfo()) {
                    BaseActivity context = packageActivity.context;
                    DialogHost dialogHost = new DialogHost(context);
                    dialogHost.listener = new PackageSelectListener(packageActivity);
                    View dialogView = View.inflate(context, R.layout.dialog_add_diypackage, null);
                    EditText editText = (EditText) dialogView.findViewById(R.id.d_add_diypackage_et_accountname);
                    EditText idET = (EditText) dialogView.findViewById(R.id.d_add_diypackage_et_name);
                    EditText packageET = (EditText) dialogView.findViewById(R.id.d_add_diypackage_et_packagename);
                    TextInputLayout tilID = (TextInputLayout) dialogView.findViewById(R.id.d_add_diypackage_til_name);
                    TextInputLayout tilPackage = (TextInputLayout) dialogView.findViewById(R.id.d_add_diypackage_til_packagename);
                    idET.addTextChangedListener(new AppNameWatcher(idET, tilID));
                    packageET.addTextChangedListener(new PackageNameWatcher(packageET, tilPackage, dialogHost));
                    LoginSession userInfo = userSettings.getUserInfo();
                    if (userInfo != null) {
                        editText.setText(userInfo.getLoginName());
                    }
                    // The default ID is FL- followed by six characters, each drawn uniformly from
                    // digits and lowercase letters, for example FL-a3k9x0. A new Random is created
                    // for every character.
                    StringBuilder append = new StringBuilder().append("FL-");
                    char[] charArray = "1234567890qwertyuiopasdfghjklzxcvbnm".toCharArray();
                    StringBuilder append2 = new StringBuilder();
                    while (i < 6) {
                        append2.append(charArray[new Random().nextInt(charArray.length)]);
                        i++;
                    }
                    idET.setText(append.append(append2.toString()).toString());
                    // The default package name has the form me.<part>.<part>, with both parts
                    // built from lowercase letters only.
                    packageET.setText("me." + StringUtils.randomString("qwertyuiopasdfghjklzxcvbnm".toCharArray()) + "." + StringUtils.randomString("qwertyuiopasdfghjklzxcvbnm".toCharArray()));
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("定制专属包");
                    builder.setView(dialogView);
                    builder.setNegativeButton(context.getString(R.string.d_add_wifi_btn_cancel), new CancelListener(dialogHost));
                    // The null listener is replaced after show by setting the button's own
                    // listener. That bypasses the dialog's automatic dismiss, so the dialog stays
                    // open until SubmitListener closes it. Button id -1 is
                    // DialogInterface.BUTTON_POSITIVE.
                    builder.setPositiveButton(context.getString(R.string.d_add_wifi_btn_done), null);
                    // Back press and outside taps cannot close the dialog; only its buttons can.
                    builder.setCancelable(false);
                    // The positive button only exists once the dialog is shown
                    (dialogHost.dialog = builder.show()).getButton(-1).setOnClickListener(new SubmitListener(dialogHost, tilID, tilPackage, idET, packageET));
                    return;
                }
                return;
            // Forwards the same view unchanged to the target's onClick.
            default:
                ((ServiceToggleClickListener2) this.target).onClick(v);
                return;
        }
    }

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
