package app.alone.ui;

import android.view.View;

import app.dialog.SwitchModeDialog;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.ralrerel.MockSettings;

import dev.velrinor.fakelocation.R;

/**
 * The fake-location page's start/stop button: stops a running mock; else starts one, after the
 * run mode is chosen the first time.
 */
public final class ServiceToggleClickListener2 implements View.OnClickListener {
    public final MainFragment fragment;

    public ServiceToggleClickListener2(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MockLocationManager manager = MockLocationManager.InstanceHolder.instance;
        // Running as the page shows it: a paused route counts as stopped.
        if (manager.isMocking() && !MockRouteClient.INSTANCE.isPaused()) {
            manager.stopMocking();
            fragment.serviceSwitchText.setText(R.string.f_fakeloc_btn_service_switch_start);
        } else if (!MockSettings.generalSettings.prefs.contains("mock_mode")) {
            SwitchModeDialog.show(fragment.context, new ModeSelectCallback(this));
        } else {
            fragment.startMockService(false);
        }
    }

    /** Hands the page to the mode dialog, which starts the mock once the mode is saved. */
    public static final class ModeSelectCallback implements SwitchModeDialog.ModeSwitchCallback {
        public final ServiceToggleClickListener2 owner;

        public ModeSelectCallback(ServiceToggleClickListener2 owner) {
            this.owner = owner;
        }
    }
}
