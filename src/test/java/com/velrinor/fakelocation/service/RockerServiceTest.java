package com.velrinor.fakelocation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.fakelocation.widget.RockerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.info.Place2;
import app.location.RockerController;
import app.mocklocation2.MockLocationManager;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import app.util.FloatingWindowManager;
import dev.velrinor.fakelocation.R;
import hooked.HookedModule;
import hooked.ModuleBinding;

/** The floating joystick, in root mode against the hooked module's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RockerServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final RockerController rocker = RockerController.InstanceHolder.instance;
    private final Place2 bund = new Place2("Bund", 31.2397, 121.4998);
    private final Place2 tower = new Place2("Tower", 39.9087, 116.3975);
    private ServiceController<RockerService> service;

    @Before
    public void mockTheBundAndShowTheJoystick() {
        for (MockSettings store : new MockSettings[]{MockSettings.generalSettings, MockSettings.addressSettings}) {
            store.prefs.edit().clear().commit();
        }
        new File(MockPrefs.shared.path).delete();
        MockPrefs.shared.data.clear();
        MockPrefs.shared.put(10f, "working_speed");
        tower.id = "tower";
        MockSettings.addressSettings.addLocation(-1, tower);
        MockSettings.addressSettings.addLocation(-1, bund);
        ModuleBinding.start();
        MockLocationManager.InstanceHolder.instance.startMocking();
        MockLocationManager.InstanceHolder.instance.injectLocation(bund, "main");

        service = Robolectric.buildService(RockerService.class).create();
        idle(0);
    }

    @After
    public void destroyService() {
        service.destroy();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        rocker.rockerWidget.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static List<View> windows() {
        return Shadow.<ShadowWindowManagerImpl>extract(FloatingWindowManager.windowManager).getViews();
    }

    private void click(int id) {
        rocker.menuView.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void theJoystickMovesThePlaceAndItsMenuSwitchesSavesAndStops() {
        assertTrue(windows().contains(rocker.rockerView));

        // Knob pushed to the pad's right edge: east at full working speed, one step a second.
        RockerView knob = rocker.rockerWidget;
        knob.draw(new Canvas(Bitmap.createBitmap(knob.getWidth(), knob.getHeight(), Bitmap.Config.ARGB_8888)));
        float centreY = knob.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, knob.getWidth(), centreY);
        idle(2500);
        touch(MotionEvent.ACTION_UP, knob.getWidth(), centreY);
        idle(2000);
        assertEquals(30, bund.toLocation().distanceTo(HookedModule.location.location), 0.5);
        assertEquals(90, bund.toLocation().bearingTo(HookedModule.location.location), 0.5);

        // On first use the menu opens by itself; its saved places switch the mocked one.
        assertTrue(rocker.menuOpen && windows().contains(rocker.menuView));
        click(R.id.l_rocker_menu_btn_history);
        RecyclerView places = rocker.menuView.findViewById(R.id.l_rocker_menu_lrv_loc_history);
        places.measure(0, 0);
        places.layout(0, 0, 400, 800);
        places.getChildAt(1).performClick();
        assertEquals(116.3975, HookedModule.location.location.getLongitude(), 1e-9);
        assertEquals("tower", MockSettings.addressSettings.getCurrentLocation().id);
        idle(500);
        assertFalse(windows().contains(rocker.menuView));

        rocker.rockerView.findViewById(R.id.l_rocker_btn_settings).performClick();
        click(R.id.l_rocker_menu_btn_save);
        assertEquals(3, MockSettings.addressSettings.getHistoryLocations().size());

        rocker.rockerView.findViewById(R.id.l_rocker_btn_settings).performClick();
        click(R.id.l_rocker_menu_btn_exit);
        assertEquals(RockerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(windows().contains(rocker.rockerView));
    }

    @Test
    public void proEntriesOfTheMenuRefuseUnlicensedUsers() {
        rocker.rockerView.findViewById(R.id.l_rocker_btn_settings).performClick();
        for (int id : new int[]{R.id.l_rocker_menu_sw_lock, R.id.l_rocker_menu_sw_steps, R.id.l_rocker_menu_sw_gps_status}) {
            Switch entry = rocker.menuView.findViewById(id);
            entry.setChecked(true);
            assertFalse(entry.isChecked());
            assertEquals(app.getString(R.string.hint_pro_required), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(rocker.rockerWidget.rockerLockEnabled);
        assertFalse(rocker.mockStepEnabled);
        assertFalse(HookedModule.location.gpsEnabled);
    }
}
