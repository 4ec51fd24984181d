package app.alone.ui;

import android.view.View;

/** Opens the route page's search panel beneath the tapped search button. */
public final class ListClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public ListClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchPanel.showBelow(v);
    }
}
