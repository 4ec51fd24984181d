package app.alone.ui;

import app.common.search.SearchPanel;

/**
 * Narrows the place history to the query.
 */
public final class SearchQueryListener2 implements SearchPanel.OnSearchListener {
    public final MainFragment fragment;

    public SearchQueryListener2(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(String query) {
        fragment.historyAdapter.getFilter().filter(query);
    }
}
