package app.alone.ui;

import android.content.Intent;

import com.velrinor.fakelocation.ui.activity.SelectAppActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import app.common.CollectionUtils;
import app.info.AppInfo;
import app.info.MockAppInfo;
import app.ralrerel.MockSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the apps picked in the selection screen into the stored alone list.
 */
public final class SelectAppResultCallback implements LResultActivity.ResultCallback {
	public final AloneFragment fragment;

    public SelectAppResultCallback(AloneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Intent data, int requestCode) {
		requestCode = SelectAppActivity.SELECT_APP_REQUEST_CODE;
		ArrayList<AppInfo> selectedApps = data.getParcelableArrayListExtra("selectedApps");
		// A null extra or an empty selection leaves the stored list untouched.
		if(selectedApps != null) {
			if (CollectionUtils.isNotEmpty(selectedApps)) {
				ArrayList<MockAppInfo> newApps = new ArrayList<>();
				for (int i = 0; i < selectedApps.size(); i++) {
					AppInfo appInfo = selectedApps.get(i);
					// Every newly picked app starts with all mock functions enabled.
					newApps.add(new MockAppInfo(appInfo, MockAppInfo.FUNC_MOCK_ALL));
				}
				MockSettings.AloneSettings aloneSettings = MockSettings.aloneSettings;
				List<MockAppInfo> aloneApps = aloneSettings.getAloneApps();
				// Drop existing entries for the newly selected packages before prepending them
				for (MockAppInfo newApp : newApps) {
					for (int i = 0; i < aloneApps.size(); i++) {
						if (aloneApps.get(i).getPackageName().equals(newApp.getPackageName())) {
							aloneApps.remove(i);
							// Step back after a removal so the element shifted into slot i is
							// checked too. This removes every duplicate, not just the first.
							i--;
						}
					}
				}
				// Picks go to the front in selection order. The list is then saved, shown again,
				// and pushed to the mock services.
				aloneApps.addAll(0, newApps);
				aloneSettings.putObject(aloneApps, "alone_mock_applist");
				fragment.reloadApps();
				AloneFragment.applyMockState();
			}
		}
	}

	@Override
	public void onFailed() {}
}
