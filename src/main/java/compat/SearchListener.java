package compat;

import com.velrinor.fakelocation.ui.activity.SelectAppActivity;

import app.common.search.SearchPanel;

/** The app picker's search: each query filters the picker's list. */
public final class SearchListener implements SearchPanel.OnSearchListener {
    /** The caller's tag for this listener. */
    public final int id;
    public final SelectAppActivity activity;

    public SearchListener(int id, SelectAppActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onSearch(String query) {
        activity.appsListFragment.adapter.getFilter().filter(query);
    }
}
