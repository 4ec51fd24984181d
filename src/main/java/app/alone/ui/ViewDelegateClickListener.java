package app.alone.ui;

import android.view.View;

/**
 * Opens the delegate fragment's search bar below the clicked view.
 */
public final class ViewDelegateClickListener implements View.OnClickListener {
	public final AntiDetectFragment delegate;

	public ViewDelegateClickListener(AntiDetectFragment delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v) {
		delegate.searchBar.showBelow(v);
	}
}
