/*
 * Shows installed packages as a list from which the user picks one app or several, and reports
 * each pick through SelectionListener. onActivityCreated builds the loading indicator, restores
 * the saved install filter and calls loadApps. loadApps either sorts a list from MemoryCache or
 * scans the PackageManager on an AsyncTask. Selected apps missing from the list are added back,
 * with a tag when they are not installed, and selected apps sort to the top. Icons load lazily on
 * one background thread. onDestroyView saves the shown items and the filter to MemoryCache, then
 * stops the scan and the icon thread.
 */
package app.alone.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.adapter.HeaderFooterAdapter;
import app.common.search.LoadingCircleView;
import app.info.AppInfo;
import app.storage.MemoryCache;
import app.util.ApkInstaller;

import app.common.CollectionUtils;
import app.base.BaseListFragment;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppListFragment extends BaseListFragment {
	/**
	 * Set in onActivityCreated. The background scan and IconLoader both read it, so it must be set
	 * before loadApps runs.
	 */
	public PackageManager packageManager;

	/**
	 * Written by setLoading, which the scan also calls from its background thread.
	 */
	public boolean loading;
	// 是否允许多选
	public boolean multiSelect = false;
	// app 安装过滤选项
	public AppFilterType appFilter = AppFilterType.USER;

	// 根据 multiSelect 规则自维护选中的程序, 若为单选模式则保持一项
	public final ArrayList<AppInfo> selectedApps = new ArrayList<>();
	// 推荐的程序包名, 排序时仅次于已选中的程序
	public final ArrayList<String> suggestedPackages = new ArrayList<>();

	/**
	 * Created in onActivityCreated. setLoading only changes its visibility, and does so on the UI
	 * thread.
	 */
	public LoadingCircleView loadingIndicator;
	/**
	 * Kept so onDestroyView can cancel a scan that is still running. It stays null when the list
	 * came from the cache.
	 */
	public AsyncTask loadTask;

	// 程序图标异步加载线程
	public ExecutorService iconExecutor = Executors.newSingleThreadExecutor();

	// 是否已选中给定的程序
	public static boolean isAppSelected(AppListFragment fragment, AppInfo app) {
		// Matches by package name, not by object identity, so an AppInfo rebuilt by a fresh scan
		// still counts as selected.
		return fragment.findSelectedApp(app.getPackageName()) != null;
	}

	/**
	 * May be null. Every caller checks it before use.
	 */
	public SelectionListener selectionListener;

	public interface SelectionListener {
		// 已选中的程序被取消选中
		void onSelectionCleared();

		// 点击 FAB 确认当前选中的程序
		void onAppsChanged(ArrayList<AppInfo> selectedApps);

		// 程序列表有新项被选中
		void onAppSelected(AppInfo app);
	}


	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		packageManager = getActivity().getPackageManager();
		// A view made again after onDestroyView gets a new icon thread.
		if (iconExecutor.isShutdown()) iconExecutor = Executors.newSingleThreadExecutor();
		// Only multi-select mode shows the confirm FAB. In single mode a pick reaches the listener
		// at click time through onAppSelected.
		if (multiSelect) {
			fab.setVisibility(View.VISIBLE);
			fab.setImageResource(R.drawable.ic_action_done);
			fab.setOnClickListener(new FabClickListener(this));
		}

		recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp8), 0, 0);

		contentLayout.setGravity(Gravity.CENTER);
		loadingIndicator = new LoadingCircleView(context);
		loadingIndicator.setColors(Arrays.asList(
				getResources().getColor(R.color.colorAccent2),
				getResources().getColor(R.color.colorPrimary)));
		loadingIndicator.setRadius(getResources().getDimensionPixelSize(R.dimen.dp48));
		loadingIndicator.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp4));
		loadingIndicator.setVisibility(View.GONE);
		contentLayout.addView(loadingIndicator,
				getResources().getDimensionPixelSize(R.dimen.dp48),
				getResources().getDimensionPixelSize(R.dimen.dp64));

		// A filter saved by an earlier onDestroyView replaces the USER default.
		final AppFilterType m = (AppFilterType) MemoryCache.cache.get("AppListType");
		if (m != null) appFilter = m;

		// loadApps calls adapter.clearItems, so the adapter must already exist at this point.
		loadApps();
	}

	// 程序列表适配器, 维护了一系列程序对象
	public HeaderFooterAdapter adapter;

	@Override
	public final LinearLayoutManager createLayoutManager() {
		return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
	}

	@Override
	public final RecyclerView.Adapter createAdapter() {
		adapter = new HeaderFooterAdapter(context) {

			@Override
			public final int getItemLayoutId() {
				return R.layout.item_apps_list;
			}

			@Override
			public final void bindItem(ItemViewHolder holder, int position, Object item) {
				final AppInfo app = (AppInfo) item;
				holder.setText(R.id.i_app_list_tv_name, app.getName());
				holder.setText(R.id.i_app_list_tv_packagename, app.getPackageName());
				Drawable icon = app.getIcon();
				// With no icon yet, the row shows a blank image and queues an IconLoader. The
				// loader stores the icon on the AppInfo, so later binds of the same app skip the
				// load.
				if (icon == null) {
					holder.setImage(null, R.id.i_app_list_iv_icon);
					iconExecutor.execute(new IconLoader(AppListFragment.this, app, holder));
				} else {
					holder.setImage(icon, R.id.i_app_list_iv_icon);
				}
				final View shadowView = holder.findView(R.id.i_app_list_sl_shadow);
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) shadowView.getLayoutParams();
				// The last row gets no bottom margin. Every other row gets the dp8_reverse
				// dimension.
				if (adapter.getItemCount() - 1 == position) {
					params.bottomMargin = 0;
				} else {
					params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp8_reverse);
				}
				shadowView.setLayoutParams(params);
				holder.findView(R.id.i_app_list_v_checked).setVisibility(isAppSelected(AppListFragment.this, app) ? View.VISIBLE : View.GONE);
				// The suggestion mark shows only on apps that are not selected, so a row never
				// shows both marks.
				holder.findView(R.id.i_app_list_v_suggest).setVisibility(isAppSelected(AppListFragment.this, app) ?
						View.GONE : suggestedPackages.contains(app.getPackageName()) ? View.VISIBLE : View.GONE);
			}
		};
		adapter.clickListener = new HeaderFooterAdapter.OnItemClickListener() {
			@Override
			public final void onItemClick(View view, int position) {
				final AppListFragment fragment = AppListFragment.this;
				AppInfo app = (AppInfo) fragment.adapter.getItemAt(position);
				// In single mode the list is emptied first, so findSelectedApp below always
				// returns null. Clicking an app therefore always selects it, even when it was
				// already the selected one.
				if (!multiSelect) selectedApps.clear();

				// In multi mode, a second click on a selected app removes it and calls
				// onSelectionCleared.
				AppInfo alreadySelectedApp = fragment.findSelectedApp(app.getPackageName());
				if (alreadySelectedApp != null) {
					selectedApps.remove(alreadySelectedApp);
					if (fragment.selectionListener != null) {
						fragment.selectionListener.onSelectionCleared();
					}
				} else {
					selectedApps.add(app);
					if (fragment.selectionListener != null) {
						fragment.selectionListener.onAppSelected(app);
					}
				}
				// Only the clicked row is rebound, or every row in single mode, where the click
				// took the mark off the previous app.
				if (multiSelect) fragment.adapter.notifyItemChanged(position);
				else fragment.adapter.notifyDataSetChanged();
			}

			// Long clicks do nothing.
			@Override
			public final void onItemLongClick(View view, int position) {
			}
		};
		return adapter;
	}

	@Override
	public final boolean isPullToRefreshEnabled() {
		return true;
	}

	@Override
	public final void refresh() {
		// Dropping the cached list makes loadApps take the background scan branch.
		setRefreshing(true);
		MemoryCache.remove("AppList");
		loadApps();
	}

	// 在当前选中项中搜索是否有程序列表的给定包名结果
	public final AppInfo findSelectedApp(String packageName) {
		// Linear scan that returns the first match. Because of the concatenation the receiver is
		// never null, so a null argument compares as the text "null" instead of throwing.
		for (AppInfo selectedApp : selectedApps) {
			if (("" + packageName).equals(selectedApp.getPackageName())) {
				return selectedApp;
			}
		}
		return null;
	}

	// 加载程序列表, 优先使用 MemoryCache 中的缓存并展示.
	// 若无缓存则异步遍历包管理器，排序并展示.
	public final void loadApps() {
		// Cleared first, so the list stays empty while a background scan runs.
		adapter.clearItems();
		@SuppressWarnings("unchecked")
		final List<AppInfo> appList = (List<AppInfo>) MemoryCache.cache.get("AppList");
		// A missing or empty cache falls through to the scan branch.
		if (CollectionUtils.isNotEmpty(appList)) {
			// Each selected app not in the cached list is appended, so a selection that is
			// filtered out or uninstalled still shows and can be cleared. appList is extended and
			// sorted in place.
			if (CollectionUtils.isNotEmpty(selectedApps)) {
				for (AppInfo selectedApp : selectedApps) {
					boolean found = false;
					for (AppInfo app : appList) {
						if (app.getPackageName().equals(selectedApp.getPackageName())) {
							found = true;
							break;
						}
					}
					if (!found) {
						// The name is changed on a new AppInfo, so the entry in selectedApps keeps
						// its original name.
						AppInfo app = new AppInfo();
						app.set(selectedApp);
						final String installStatus = ApkInstaller.isInstalled(context, app.getPackageName())
								? "" : " " + getString(R.string.f_applist_app_uninstalled);
						app.setName(app.getName() + installStatus);
						appList.add(app);
					}
				}
			}

			// Same ordering as AppComparator, written inline.
			Collections.sort(appList, new Comparator<AppInfo>() {
				@Override
				public int compare(AppInfo app1, AppInfo app2) {
					final AppListFragment fragment = AppListFragment.this;
					final boolean selected1 = isAppSelected(fragment, app1);
					final boolean selected2 = isAppSelected(fragment, app2);
					// 为确保选中项始终靠前，当任意一项未被选中时，根据选中情况直接返回结果
					if (!selected1 || !selected2) {
						if (selected1) return -1;
						if (selected2) return 1;

						// 均未选中时, 推荐的程序排在前面
						final ArrayList<String> packages = fragment.suggestedPackages;
						final boolean suggested1 = packages.contains(app1.getPackageName());
						final boolean suggested2 = packages.contains(app2.getPackageName());
						if (suggested1 && suggested2) {
							return app1.getName().compareToIgnoreCase(app2.getName());
						}
						if (suggested1) return -1;
						if (suggested2) return 1;
					}

					return app1.getName().compareToIgnoreCase(app2.getName());
				}
			});

			adapter.addItems(new ArrayList<>(appList));
			setRefreshing(false);
			setLoading(false);

		} else {

			// No usable cache: scan installed packages off the UI thread, filter them, merge in
			// the selected apps and sort, then show the result in onPostExecute.
			final AsyncTask loadAppsTask = new AsyncTask<String, Void, List<AppInfo>>() {

				@Override
				protected List<AppInfo> doInBackground(String... params) {
					final AppListFragment fragment = AppListFragment.this;

					fragment.setLoading(true);
					final List<AppInfo> appList = new ArrayList<>();
					try {
						final List<PackageInfo> packages = fragment.packageManager.getInstalledPackages(0);
						for (PackageInfo packageInfo : packages) {
							// A package is excluded when its system flag is the opposite of the
							// filter. For example, with filter USER a package with FLAG_SYSTEM set
							// gives USER == USER, so it is skipped. ALL matches neither test, so
							// it excludes nothing.
							boolean isExcluded = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ?
									fragment.appFilter == AppFilterType.SYSTEM : fragment.appFilter == AppFilterType.USER;
							if (isExcluded) {
								continue;
							}
							// The label is turned into a String by concatenation.
							AppInfo app = new AppInfo("" + packageInfo.applicationInfo.loadLabel(fragment.packageManager),
									packageInfo.packageName, null, null);
							appList.add(app);
						}

						if (CollectionUtils.isNotEmpty(fragment.selectedApps)) {
							for (AppInfo selectedApp : fragment.selectedApps) {
								boolean found = false;
								for (AppInfo app : appList) {
									if (app.getPackageName().equals(selectedApp.getPackageName())) {
										found = true;
										break;
									}
								}
								if (!found) {
									AppInfo app = new AppInfo();
									app.set(selectedApp);
									final String installStatus = ApkInstaller.isInstalled(fragment.context, app.getPackageName())
											? "" : " " + fragment.getString(R.string.f_applist_app_uninstalled);
									app.setName(app.getName() + installStatus);
									appList.add(app);
								}
							}
						}

						Collections.sort(appList, new AppComparator(fragment));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return appList;
				}

				@Override
				protected void onPostExecute(List<AppInfo> result) {
					super.onPostExecute(result);
					final AppListFragment fragment = AppListFragment.this;
					// Cleared again so the result replaces anything added while the scan ran.
					fragment.adapter.clearItems();
					fragment.adapter.addItems(result);
					fragment.setLoading(false);
					fragment.setRefreshing(false);
					fragment.setLoading(false);
				}
			}.execute();
			// Kept for cancellation in onDestroyView.
			loadTask = loadAppsTask;
		}
	}

	@Override
	public final void setLoading(final boolean loading) {
		this.loading = loading;
		// Posted to the UI thread because setLoading is also called from doInBackground.
		runOnUi(new Runnable() {
			@Override
			public void run() {
				loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
			}
		});
	}

	// 程序列表的安装类型过滤
	public enum AppFilterType {
		/**
		 * ALL keeps both system and user packages.
		 */
		ALL, SYSTEM, USER
	}

	@Override
	public final void onDestroyView() {
		// 页面销毁后保存程序列表以及程序安装过滤项, 下次进入直接还原
		MemoryCache.put(new ArrayList<>(
				adapter.filteredItems != null ? adapter.filteredItems : adapter.items), "AppList");
		MemoryCache.put(appFilter, "AppListType");

		// After cancel, AsyncTask does not run onPostExecute, so a finished scan won't touch the
		// destroyed view.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		// Queued icon loads may still finish, but no new ones are taken. onActivityCreated makes a
		// fresh executor.
		iconExecutor.shutdown();
		super.onDestroyView();
	}
}
