package app.alone.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.widget.LFragmentContainer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.info.Place2;
import app.mocklocation2.MockLocationManager;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;
import server.StandInServer;

/** The fake-location page hosted as the main screen will host it: in an LFragmentContainer of an AppCompatActivity. */
public final class PageHost {
    private PageHost() {}

    /** Empty stores, the given run mode (-1: none chosen yet), the stand-in server for the page's ads. */
    public static void reset(int mockMode) {
        try {
            StandInServer.shared();
            Pages.resetSnackbars();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (MockSettings store : new MockSettings[]{MockSettings.generalSettings, MockSettings.addressSettings, MockSettings.userSettings}) {
            store.prefs.edit().clear().commit();
        }
        new File(MockPrefs.shared.path).delete();
        MockPrefs.shared.data.clear();
        if (mockMode >= 0) MockSettings.generalSettings.putInt2(mockMode, "mock_mode");
        LResultActivity.lastLaunchTime = 0;
    }

    public static Place2 place(String name, double lat, double lng) {
        Place2 place = new Place2(name, lat, lng);
        place.id = name;
        return place;
    }

    /** Saves the places in this order; the last one is the current place. */
    public static void save(Place2... places) {
        for (Place2 place : places) MockSettings.addressSettings.addLocation(-1, place);
        MockSettings.addressSettings.putString2("current_mock_location_id", places[places.length - 1].id);
    }

    public static MainFragment open() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LFragmentContainer container = new LFragmentContainer(activity, null);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        MainFragment page = new MainFragment();
        container.addFragment(page, activity.getString(R.string.f_fakeloc_search_hint));
        idle();
        return page;
    }

    public static void idle() {
        Pages.idle();
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        Pages.await(condition);
    }

    public static String text(MainFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The names of the history rows, top first. */
    public static List<String> history(MainFragment page) {
        List<String> names = new ArrayList<>();
        for (Object place : page.historyAdapter.items) names.add(((Place2) place).name);
        return names;
    }

    /** Lets a frame pass, so that lists lay out their rows. */
    public static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static View row(MainFragment page, int position) {
        layout();
        return page.historyList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the history row and picks the menu entry (0 edit, 1 pin, 2 share, 3 delete). */
    public static void menu(MainFragment page, int position, int entry) {
        row(page, position).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().performIdentifierAction(entry, 0));
        idle();
    }

    /** The texts of the snackbars under the view. */
    public static List<String> snackbars(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static List<String> snackbars(Activity activity) {
        return snackbars(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Stops what a test left mocking. */
    public static void stopMocking() {
        MockLocationManager.InstanceHolder.instance.stopMocking();
    }
}
