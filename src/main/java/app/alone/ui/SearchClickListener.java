package app.alone.ui;

import android.view.View;

/**
 * Opens the search panel beneath the tapped search button.
 */
public final class SearchClickListener implements View.OnClickListener {
	public final AloneFragment fragment;
	
    public SearchClickListener(AloneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.searchPanel.showBelow(v);
	}
}
