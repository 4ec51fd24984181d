package app.map.listener;

import android.app.Activity;
import android.content.Intent;

import com.velrinor.fakelocation.ui.activity.SelectAppActivity;

import java.util.ArrayList;

import app.alone.ui.AppListFragment;
import app.info.AppInfo;

/** Ends the app picker with the picked apps as its answer ("selectedApps"): at the FAB, or at the first tap when one app is picked. */
public final class AppSelectionListener implements AppListFragment.SelectionListener {
    public final SelectAppActivity activity;

    public AppSelectionListener(SelectAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onAppsChanged(ArrayList<AppInfo> selectedApps) {
        activity.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedApps", new ArrayList<>(selectedApps)));
        activity.finish();
    }

    @Override
    public void onAppSelected(AppInfo app) {
        if (!activity.multiSelect) {
            ArrayList<AppInfo> picked = new ArrayList<>();
            picked.add(app);
            onAppsChanged(picked);
        }
    }
}
