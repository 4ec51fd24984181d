package app.alone.ui;

import app.common.search.SearchPanel;

/** Narrows the route history to the routes matching the query. */
public final class SimpleSearchListener implements SearchPanel.OnSearchListener {
    public final RouteFragment fragment;

    public SimpleSearchListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(String query) {
        fragment.historyAdapter.getFilter().filter(query);
    }
}
