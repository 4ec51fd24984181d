/*
 * When the FAB is clicked, hands the fragment's selectedApps list itself, not a copy, to the
 * SelectionListener. With no listener set, the click does nothing.
 */
package app.alone.ui;

import android.view.View;

/**
 * FAB 图标被点击后, 将已选中的程序回调给监听者
 */
public final class FabClickListener implements View.OnClickListener {

	public final AppListFragment fragment;

	public FabClickListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		final AppListFragment.SelectionListener selectionListener = fragment.selectionListener;
		if (selectionListener != null) {
			selectionListener.onAppsChanged(fragment.selectedApps);
		}
	}

}
