package app.alone.ui;

import app.common.adapter.HeaderFooterAdapter;

/**
 * Shows the empty hint when the adapter has no data and hides it otherwise, both on the UI thread.
 */
public final class ListChangeListener implements HeaderFooterAdapter.DataChangeListener {
	public final AloneFragment fragment;
	
    public ListChangeListener(AloneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onNotify() {
		if (fragment.appAdapter.getDataCount() == 0) {
			fragment.context.runOnUiThread(new ShowEmptyHintTask(fragment));
		} else {
			fragment.context.runOnUiThread(new HideEmptyHintTask(fragment));
		}
	}
}
