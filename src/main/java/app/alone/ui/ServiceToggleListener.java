package app.alone.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import dev.velrinor.fakelocation.R;

import app.config2.ConfigLoader;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.location.ProSnackbar;
import app.common.CollectionUtils;

/**
 * Starts or stops alone mode from the switch button.
 */
public final class ServiceToggleListener implements View.OnClickListener {
	public final AloneFragment fragment;
	
    public ServiceToggleListener(AloneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (!ConfigLoader.isFuncAllowed("mock_alone")) return;
		// Disabled while the toggle is handled, so repeated taps cannot interleave.
		fragment.switchText.setEnabled(false);
		MockSettings.AloneSettings aloneSettings = MockSettings.aloneSettings;
		if (aloneSettings.isAloneEnabled()) {
			aloneSettings.putBoolean2("alone_mock_switch", false);
			Snackbar.make(v, fragment.getString(R.string.f_alone_hint_service_stoped), Snackbar.LENGTH_SHORT).show();
		} else {

			// Turning on requires, in this order, root (getMockMode returning 0), a license, and at
			// least one selected app. Turning off requires none of these.
			if (MockSettings.generalSettings.getMockMode(-1) != 0) {
				Snackbar.make(fragment.switchText, fragment.getString(R.string.f_alone_warn_need_root), Snackbar.LENGTH_LONG).show();
				return;
			}
			if (!LicenseChecker.isLicensed()) {
				ProSnackbar.showProStatus(fragment.getView());
				fragment.switchText.setEnabled(true);
				return;
			}
			if (CollectionUtils.isEmpty(aloneSettings.getAloneApps())) {
				Snackbar.make(v, fragment.getString(R.string.f_alone_hint_please_select_hideroot_app), Snackbar.LENGTH_LONG).show();
				fragment.switchText.setEnabled(true);
				return;
			}
			aloneSettings.putBoolean2("alone_mock_switch", true);

		}
		// Runs after both branches so the mock services and the label follow the saved switch
		// state.
		AloneFragment.applyMockState();
		fragment.switchText.setText(fragment.getString(aloneSettings.isAloneEnabled() ? R.string.f_alone_btn_service_switch_stop : R.string.f_alone_btn_service_switch_start));
		fragment.switchText.setEnabled(true);
	}
}
