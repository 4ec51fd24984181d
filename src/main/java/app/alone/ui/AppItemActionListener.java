package app.alone.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.info.AppInfo;
import app.info.MockAppInfo;
import app.ralrerel.MockSettings;
import app.dialog.AppListConfirmListener;
import app.dialog.EmptyClickListener;
import app.dialog.ItemHandler;
import app.dialog.MockFuncChoiceListener;
import app.location.ProSnackbar;
import app.toast.ToastUtils;
import app.util.ApkInstaller;
import app.common.CollectionUtils;
import app.util.PackageUtils;
import app.common.adapter.HeaderFooterAdapter;

/**
 * A tap edits which mock functions an app uses. A long press offers open, remove, and the app's
 * settings page.
 */
public final class AppItemActionListener implements HeaderFooterAdapter.OnItemClickListener {
	public final AloneFragment fragment;

    public AppItemActionListener(AloneFragment fragment) {
		this.fragment = fragment;
	}

	/** Hands this row listener to the dialog's OK button (AppListConfirmListener). */
	public static final class Handler implements ItemHandler {
		public final AppItemActionListener listener;

		public Handler(AppItemActionListener listener) {
			this.listener = listener;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		Context context = fragment.context;
		MockAppInfo appInfo = (MockAppInfo) fragment.appAdapter.getItemAt(position);
		Handler handler = new Handler(this);

		// A null function list is replaced with an empty one so the contains checks below cannot
		// fail.
		if (appInfo.getEnabledFuncs() == null) {
            appInfo.setEnabledFuncs(new ArrayList<String>());
        }

        // The dialog records its ticks on this copy, and the copy goes to the OK listener. The
        // dialog itself never touches the listed item.
        MockAppInfo appInfoCache = new MockAppInfo();
        appInfoCache.set(appInfo);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(appInfo.getName());
        // Labels, checked states and keys must stay in the same order: index 0 is mock_location, 1
        // is mock_route, 2 is mock_wifi.
        builder.setMultiChoiceItems(new CharSequence[] {
                context.getResources().getString(R.string.drawer_menu_fakeloc),
                context.getResources().getString(R.string.drawer_menu_route),
                context.getResources().getString(R.string.drawer_menu_wifi)
        }, new boolean[] {
                appInfo.getEnabledFuncs().contains("mock_location"),
                appInfo.getEnabledFuncs().contains("mock_route"),
                appInfo.getEnabledFuncs().contains("mock_wifi")
        }, new MockFuncChoiceListener(appInfoCache));

        builder.setNegativeButton(context.getString(R.string.d_route_rename_btn_cancel), new EmptyClickListener());
        builder.setPositiveButton(context.getString(R.string.d_route_rename_btn_ok), new AppListConfirmListener(handler, appInfoCache));
        builder.create().show();
	}

	@Override
	public void onItemLongClick(final View v, final int position) {
		PopupMenu menu = new PopupMenu(fragment.context, v, Gravity.RIGHT);
		menu.getMenu().add(0, 0, 0, R.string.f_fakeloc_menu_location_item_open);
		menu.getMenu().add(0, 1, 1, R.string.f_fakeloc_menu_location_item_delete);
		menu.getMenu().add(0, 2, 2, R.string.f_fakeloc_menu_location_item_forcestop);
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The item is fetched again when a menu entry is chosen, using the position
				// captured at long press.
				AppInfo appInfo = (AppInfo) fragment.appAdapter.getItemAt(position);
				switch(item.getItemId()) {
				case 0:
					if (!ApkInstaller.launchApp(fragment.context, appInfo.getPackageName())) {
						ProSnackbar.createSnackbar(
							fragment.getView(),
							fragment.getString(R.string.f_fakeloc_menu_location_item_open_failed_hint),
							Snackbar.LENGTH_LONG
						).show();
					}
					break;
				case 1:
					// Removes every stored entry with this package name, then saves, reloads and
					// updates the mock services. The isNotEmpty check always passes for this
					// one-element list.
					List<AppInfo> removedApps = Arrays.asList(appInfo);
					if (CollectionUtils.isNotEmpty(removedApps)) {
						MockSettings.AloneSettings aloneSettings = MockSettings.aloneSettings;
						List<MockAppInfo> aloneApps = aloneSettings.getAloneApps();
						for (AppInfo removedApp : removedApps) {
							for (int i = 0; i < aloneApps.size(); i++) {
								if (aloneApps.get(i).getPackageName().equals(removedApp.getPackageName())) {
									aloneApps.remove(i);
									// Step back so the element shifted into slot i is also
									// checked.
									i--;
								}
							}
						}
						aloneSettings.putObject(aloneApps, "alone_mock_applist");
						fragment.reloadApps();
						AloneFragment.applyMockState();
					}
					break;
				case 2:
					// Opens the system settings page for the package, with a toast hinting that it
					// can be force stopped there.
					PackageUtils.openAppSettings(fragment.context, appInfo.getPackageName());
					ToastUtils.show(fragment.context, R.string.f_fakeloc_menu_location_item_forcestop_hint, Toast.LENGTH_LONG);
					break;
				}
				return true;
			}
		});
		menu.show();
	}
}
