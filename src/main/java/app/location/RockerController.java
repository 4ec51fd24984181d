package app.location;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.velrinor.fakelocation.widget.RockerView;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import app.mocklocation2.MockLocationManager;
import app.ralrerel.MockPrefs;
import app.util.FloatingWindowManager;
import app.util.OrientationUtils;

import dev.velrinor.fakelocation.R;

/**
 * The floating joystick (one per process): its window, knob and compass, and its menu, which
 * openMenu shows under the joystick with a listener on each entry and closeMenu fades out.
 */
public final class RockerController implements FloatingWindowManager.FloatingWindowCallback {
    public Context context;
    public View rockerView;
    public RockerView rockerWidget;
    /** The menu's window while it is open. */
    public View menuView;
    public boolean menuOpen;
    public boolean mockStepEnabled;
    public OrientationUtils orientationSensor;
    public GeoCoder geoCoder;

    public static final class InstanceHolder {
        public static final RockerController instance = new RockerController();
    }

    public static void openMenu(RockerController rocker) {
        if (rocker.menuView != null) {
            // A menu still fading out goes at once, so its end does not take the new one away.
            rocker.menuView.animate().cancel();
            FloatingWindowManager.removeFloatingView(rocker.menuView);
        }
        Context context = rocker.context;
        FloatingWindowManager.KeyAwareLinearLayout menu = new FloatingWindowManager.KeyAwareLinearLayout(context);
        View.inflate(context, R.layout.layout_rocker_menu, menu);
        menu.setKeyEventHandler(new MenuKeyHandler((LViewSwitcher) menu.findViewById(R.id.l_rocker_menu_lvs), rocker));
        rocker.menuView = menu;
        menu.findViewById(R.id.l_rocker_menu_btn_history).setOnClickListener(new HistoryPanelClickListener(rocker));
        menu.findViewById(R.id.l_rocker_menu_btn_save).setOnClickListener(new SaveCurrentLocationListener(rocker));
        menu.findViewById(R.id.l_rocker_menu_btn_step_counter).setOnClickListener(new ExitConfirmClickListener(rocker));
        menu.findViewById(R.id.l_rocker_menu_btn_exit).setOnClickListener(new StopRockerServiceListener());
        Switch mockSwitch = (Switch) menu.findViewById(R.id.l_rocker_menu_sw_mock);
        mockSwitch.setChecked(MockLocationManager.InstanceHolder.instance.isMocking());
        mockSwitch.setOnCheckedChangeListener(new MockSwitchListener(rocker, mockSwitch));
        Switch gpsSwitch = (Switch) menu.findViewById(R.id.l_rocker_menu_sw_gps_status);
        gpsSwitch.setOnCheckedChangeListener(new GpsStatusSwitchListener(gpsSwitch));
        Switch lockSwitch = (Switch) menu.findViewById(R.id.l_rocker_menu_sw_lock);
        lockSwitch.setChecked(rocker.rockerWidget.rockerLockEnabled);
        lockSwitch.setOnCheckedChangeListener(new RockerLockListener(rocker, lockSwitch));
        EditText strideInput = (EditText) menu.findViewById(R.id.l_rocker_menu_et_stride);
        strideInput.setText(String.valueOf(MockPrefs.shared.getMockStrideFrequency()));
        strideInput.addTextChangedListener(new StrideTextWatcher(rocker, strideInput));
        ((View) strideInput.getParent()).setVisibility(rocker.mockStepEnabled ? View.VISIBLE : View.GONE);
        Switch stepsSwitch = (Switch) menu.findViewById(R.id.l_rocker_menu_sw_steps);
        stepsSwitch.setChecked(rocker.mockStepEnabled);
        stepsSwitch.setOnCheckedChangeListener(new RouteStepsSwitchListener(rocker, stepsSwitch, strideInput));

        WindowManager.LayoutParams at = (WindowManager.LayoutParams) rocker.rockerView.getLayoutParams();
        FloatingWindowManager.addFloatingView(context, menu, at.x, at.y + rocker.rockerView.getHeight(), null);
        rocker.menuOpen = true;
    }

    public static void closeMenu(RockerController rocker) {
        rocker.menuOpen = false;
        if (rocker.menuView != null) {
            rocker.menuView.animate().alpha(0f).setDuration(200).setListener(new ViewHideAnimatorListener(rocker)).start();
        }
    }
}
