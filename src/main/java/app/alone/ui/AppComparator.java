/*
 * Orders AppInfo items for the app list. Apps the fragment reports as selected come first, then
 * apps whose package name is in the fragment's suggestedPackages, and names decide the order
 * inside each group, ignoring case. Each call reads the fragment's live selection and suggestion
 * lists, so those lists should stay unchanged while a sort runs.
 */
package app.alone.ui;

import java.util.Comparator;

import app.info.AppInfo;

/**
 * 已选中的程序排在最前, 其次是推荐的程序, 其余按名称排序 (忽略大小写).
 *
 */
public final class AppComparator implements Comparator {

	public final AppListFragment fragment;

	public AppComparator(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		final AppListFragment fragment = this.fragment;
		final AppInfo app1 = (AppInfo) o1;
		final AppInfo app2 = (AppInfo) o2;
		final boolean selected1 = AppListFragment.isAppSelected(fragment, app1);
		final boolean selected2 = AppListFragment.isAppSelected(fragment, app2);
		// 为确保选中项始终靠前，当任意一项未被选中时，根据选中情况直接返回结果
		if (!selected1 || !selected2) {
			if (selected1) return -1;
			if (selected2) return 1;

			// 均未选中时, 推荐的程序排在前面
			final boolean suggested1 = fragment.suggestedPackages.contains(app1.getPackageName());
			final boolean suggested2 = fragment.suggestedPackages.contains(app2.getPackageName());
			if (suggested1 && suggested2) {
				return app1.getName().compareToIgnoreCase(app2.getName());
			}
			if (suggested1) return -1;
			if (suggested2) return 1;
		}

		// Reached when both apps are selected, or when neither is selected nor suggested.
		return app1.getName().compareToIgnoreCase(app2.getName());
	}
}
