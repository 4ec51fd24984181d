/*
 * Checks off the UI thread whether the mock route service is running and, back on the UI thread,
 * starts mocking the given route and refreshes the fragment's start/stop and pause/resume labels.
 * If the service is not running, nothing is started or updated.
 */
package app.alone.ui;

import android.os.AsyncTask;
import android.view.View;

import app.info.RoutePlan;
import app.mocklocation2.MockRouteClient;

import dev.velrinor.fakelocation.R;

public final class ApplyRouteTask extends AsyncTask<String, Integer, Boolean> {
    public final RouteFragment fragment;
    public final RoutePlan route;
    public final boolean replace;

    public ApplyRouteTask(RouteFragment fragment, RoutePlan route, boolean replace) {
        this.fragment = fragment;
        this.route = route;
        this.replace = replace;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Runs on a background thread; the result is handed to onPostExecute on the UI thread.
        return MockRouteClient.INSTANCE.isServiceRunning();
    }

    @Override
    protected void onPostExecute(Boolean serviceRunning) {
        super.onPostExecute(serviceRunning);

        if (serviceRunning) {
            // The mock starts even when the fragment is detached; only the label updates below
            // depend on isAdded.
            MockRouteClient.INSTANCE.startMock(route, replace);
            final RouteFragment routeFragment = fragment;
            if (routeFragment.isAdded()) {
                // Inside this branch serviceRunning is true, so the stop label is always the one
                // chosen.
                routeFragment.serviceSwitchText.setText(serviceRunning
                        ? routeFragment.context.getString(R.string.f_fakeloc_btn_service_switch_stop)
                        : routeFragment.context.getString(R.string.f_fakeloc_btn_service_switch_start));
                routeFragment.servicePauseText.setVisibility(
                        (serviceRunning && !MockRouteClient.INSTANCE.isMockFinished())
                                ? View.VISIBLE
                                : View.GONE);
                routeFragment.servicePauseText.setText(
                        MockRouteClient.INSTANCE.isPaused()
                                ? routeFragment.context.getString(R.string.f_route_btn_service_switch_resume)
                                : routeFragment.context.getString(R.string.f_route_btn_service_switch_pause));
            }
        }
    }
}
