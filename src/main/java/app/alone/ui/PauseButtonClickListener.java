package app.alone.ui;

import android.view.View;

import app.mocklocation2.MockRouteClient;

import dev.velrinor.fakelocation.R;

/** Pauses the running route mock where it is, or resumes it. */
public final class PauseButtonClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public PauseButtonClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final MockRouteClient client = MockRouteClient.INSTANCE;
        if (client.isPaused()) {
            client.resume();
        } else {
            client.pause();
        }
        fragment.servicePauseText.setText(client.isPaused() ? R.string.f_route_btn_service_switch_resume : R.string.f_route_btn_service_switch_pause);
    }
}
