package app.alone.ui;

import app.common.search.SearchPanel;

/**
 * Passes each query to the adapter's filter to narrow the visible list.
 */
public final class SearchQueryListener implements SearchPanel.OnSearchListener {
	public final AloneFragment fragment;
	
    public SearchQueryListener(AloneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSearch(String query) {
		fragment.appAdapter.getFilter().filter(query);
	}
}
