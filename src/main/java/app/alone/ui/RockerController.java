package app.alone.ui;

import android.view.View;

import app.dialog.SpeedSettingsPopup;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.ralrerel.MockPrefs;

/** The route page's speed button: opens the speed settings below it. */
public final class RockerController implements View.OnClickListener {
    public final RouteFragment views;

    public RockerController(RouteFragment views) {
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        final SpeedSettingsPopup popup = new SpeedSettingsPopup(views.context);
        popup.listener = new SpeedHandler(this);
        popup.showAsDropDown(views.speedButton);
    }

    /** Takes the popup's step settings: stores them and hands them to the route mock. */
    public static final class SpeedHandler implements SpeedSettingsPopup.SpeedChangeCallback {
        public final RockerController outer;

        public SpeedHandler(RockerController outer) {
            this.outer = outer;
        }

        public void onSpeedChanged(float strideFrequency, boolean mockStep) {
            final MockPrefs.MockPrefsStore prefs = MockPrefs.shared;
            prefs.put(strideFrequency, "mock_stride_frequency");
            prefs.put(mockStep, "is_mock_step");
            MockRouteClient.INSTANCE.setStrideFrequency(prefs.getMockStrideFrequency());
            MockRouteClient.INSTANCE.setEnabled(mockStep);
            MockLocationManager.InstanceHolder.instance.setAccuracy(prefs.getMockStrideFrequency());
        }
    }
}
