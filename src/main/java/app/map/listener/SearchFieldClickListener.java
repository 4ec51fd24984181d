package app.map.listener;

import android.view.View;

import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

import app.common.search.SearchPanel;

import kotlin.jvm.internal.Intrinsics;

/** A tap on a route search field opens that field's search panel. */
public final class SearchFieldClickListener implements View.OnClickListener {
    public final SearchPanel searchPanel;

    public SearchFieldClickListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onClick(View v) {
        int i3 = BaiduSelectRouteActivity.DEFAULT_FLAG;
        SearchPanel searchPanel = this.searchPanel;
        Intrinsics.checkNotNull(searchPanel);
        synchronized (searchPanel) {
            searchPanel.show(0, 0);
        }
    }
}
