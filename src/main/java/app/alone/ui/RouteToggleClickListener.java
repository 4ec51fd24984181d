package app.alone.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.info.RoutePlan;
import app.location.ProSnackbar;
import app.mocklocation2.MockRouteClient;
import app.ralrerel.MockPrefs;

import dev.velrinor.fakelocation.R;

/** The route page's switch: stops a running route mock, or starts the current route from its first point. */
public final class RouteToggleClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public RouteToggleClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final MockRouteClient client = MockRouteClient.INSTANCE;
        final boolean start = !client.isServiceRunning();
        if (start) {
            final RoutePlan route = MockPrefs.shared.getCurrentRoute();
            if (route == null) {
                ProSnackbar.createSnackbar(v, fragment.getString(R.string.a_baidu_select_route_hint_please_select_route), Snackbar.LENGTH_SHORT).show();
                return;
            }
            client.startMock(route, true);
            // Once the mock is up, asks for what keeps it alive in the background.
            v.postDelayed(new KeepAlivePrompt(fragment), 1000);
        } else {
            client.stop();
        }
        fragment.serviceSwitchText.setText(start ? R.string.f_fakeloc_btn_service_switch_stop : R.string.f_fakeloc_btn_service_switch_start);
        fragment.servicePauseText.setText(R.string.f_route_btn_service_switch_pause);
        fragment.servicePauseText.setVisibility(start ? View.VISIBLE : View.GONE);
        ProSnackbar.createSnackbar(v, fragment.getString(start ? R.string.f_route_service_status_runing : R.string.f_route_service_status_norun), Snackbar.LENGTH_SHORT).show();
    }
}
