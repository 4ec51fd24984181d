package app.alone.ui;

import android.view.View;

import dev.velrinor.fakelocation.R;

/**
 * Hides the empty-list hint. ListChangeListener posts it to the UI thread.
 */
public final class HideEmptyHintTask implements Runnable {
	public final BaseFragment fragment;

    public HideEmptyHintTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.findCachedView(R.id.f_main_v_hint_empty).setVisibility(View.GONE);
	}
}
