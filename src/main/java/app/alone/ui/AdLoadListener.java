package app.alone.ui;

import android.view.View;

import app.common.view.PopupCallback;

/**
 * The suggestion area is visible only while count is above zero, and is hidden on dismiss.
 */
public final class AdLoadListener implements PopupCallback {
	public final View suggestView;

    public AdLoadListener(View suggestView) {
		this.suggestView = suggestView;
	}
	
	@Override
	public void onItemSelected(int count) {
		suggestView.setVisibility(count>0? View.VISIBLE: View.GONE);
	}

	@Override
	public void onDismiss() {
		suggestView.setVisibility(View.GONE);
	}
}
