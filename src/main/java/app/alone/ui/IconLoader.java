/*
 * Runs on the fragment's icon thread. It looks up the package's icon through the PackageManager,
 * stores it on the AppInfo so later binds reuse it, and posts it to the row's view holder on the
 * UI thread. A package that no longer exists throws NameNotFoundException, which is ignored,
 * leaving the blank image in place.
 */
package app.alone.ui;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.common.adapter.HeaderFooterAdapter;
import app.info.AppInfo;

import dev.velrinor.fakelocation.R;

/**
 * 加载 APK 程序图标的任务，根据传入的 AppInfo 实例的包名向
 * PackageManager 查询以获取图标。
 *
 */
public final class IconLoader implements Runnable {

	public final AppListFragment fragment;
	public final AppInfo app;
	public final HeaderFooterAdapter.ItemViewHolder holder;

	public IconLoader(AppListFragment fragment, AppInfo app, HeaderFooterAdapter.ItemViewHolder holder) {
		this.fragment = fragment;
		this.app = app;
		this.holder = holder;
	}

	@Override
	public final void run() {
		final AppInfo app = this.app;
		final AppListFragment fragment = this.fragment;
		try {
			final Drawable icon = fragment.packageManager.getApplicationIcon(app.getPackageName());
			app.setIcon(icon);
			fragment.runOnUi(new Runnable() {
				@Override
				public void run() {
					holder.setImage(icon, R.id.i_app_list_iv_icon);
				}
			});

		} catch (PackageManager.NameNotFoundException ignore) {
		}
	}
}
