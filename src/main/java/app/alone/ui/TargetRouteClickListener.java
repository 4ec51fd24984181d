package app.alone.ui;

import android.view.View;

import app.ralrerel.MockPrefs;

/** The current-route card: opens the picker on the current route (a new one when there is none). */
public final class TargetRouteClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public TargetRouteClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectRoute(MockPrefs.shared.getCurrentRoute());
    }
}
