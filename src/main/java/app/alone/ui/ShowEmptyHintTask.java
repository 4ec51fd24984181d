package app.alone.ui;

import android.view.View;

import dev.velrinor.fakelocation.R;

/**
 * Shows the empty-list hint. ListChangeListener posts it to the UI thread.
 */
public final class ShowEmptyHintTask implements Runnable {
	public final BaseFragment fragment;

    public ShowEmptyHintTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.findCachedView(R.id.f_main_v_hint_empty).setVisibility(View.VISIBLE);
	}
}
