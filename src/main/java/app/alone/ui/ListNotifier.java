package app.alone.ui;

import app.common.adapter.HeaderFooterAdapter;

/** Shows the route page's empty hint while its history list has no rows, and hides it otherwise. */
public final class ListNotifier implements HeaderFooterAdapter.DataChangeListener {
    public final RouteFragment fragment;

    public ListNotifier(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotify() {
        fragment.context.runOnUiThread(fragment.historyAdapter.getDataCount() == 0
                ? new ShowEmptyHintTask(fragment) : new HideEmptyHintTask(fragment));
    }
}
