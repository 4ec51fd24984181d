package com.velrinor.fakelocation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.alone.ui.AppListFragment;
import app.alone.ui.Pages;
import app.info.AppInfo;
import dev.velrinor.fakelocation.R;

/** The app picker: which installed apps it lists, its search, and the app it answers. */
@RunWith(RobolectricTestRunner.class)
public class SelectAppActivityTest {
    private SelectAppActivity screen;

    @Before
    public void setUp() throws Exception {
        Pages.reset();
        Pages.install("com.example.maps", "Maps", false);
        Pages.install("com.example.taxi", "Taxi", false);
        Pages.install("com.android.phone", "Phone", true);
    }

    private List<String> listed() throws InterruptedException {
        AppListFragment apps = screen.appsListFragment;
        Pages.await(() -> !apps.loading && apps.adapter.getDataCount() > 0);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < apps.adapter.getDataCount(); i++) packages.add(((AppInfo) apps.adapter.getItemAt(i)).getPackageName());
        return packages;
    }

    @Test
    public void theFilterListsUserSystemOrAllApps() throws Exception {
        screen = Robolectric.buildActivity(SelectAppActivity.class).setup().get();
        List<String> user = listed();
        assertTrue(user.containsAll(Arrays.asList("com.example.maps", "com.example.taxi")));
        assertTrue(!user.contains("com.android.phone"));

        shadowOf(screen).clickMenuItem(R.id.m_item_filter_list_system);
        List<String> system = listed();
        assertTrue(system.contains("com.android.phone"));
        assertTrue(!system.contains("com.example.maps"));

        shadowOf(screen).clickMenuItem(R.id.m_item_filter_list_all);
        assertTrue(listed().containsAll(Arrays.asList("com.example.maps", "com.android.phone")));
    }

    @Test
    public void searchNarrowsTheListAndOneTapAnswersTheApp() throws Exception {
        Intent intent = new Intent().putStringArrayListExtra("suggestApps", new ArrayList<>(Arrays.asList("com.example.taxi")));
        screen = Robolectric.buildActivity(SelectAppActivity.class, intent).setup().get();
        // The suggested app comes first.
        assertEquals("com.example.taxi", listed().get(0));

        screen.searchPanel.searchInput.setText("map");
        Pages.await(() -> screen.appsListFragment.adapter.getDataCount() == 1);
        Pages.row(screen.appsListFragment.recyclerView, 0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<AppInfo> picked = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("selectedApps");
        assertEquals("com.example.maps", picked.get(0).getPackageName());
    }

    @Test
    public void aPickTakesTheMarkOffThePreviousApp() throws Exception {
        ArrayList<AppInfo> defaults = new ArrayList<>(Arrays.asList(new AppInfo("Maps", "com.example.maps")));
        screen = Robolectric.buildActivity(SelectAppActivity.class, new Intent().putParcelableArrayListExtra("defaultApps", defaults)).setup().get();
        List<String> packages = listed();
        Pages.row(screen.appsListFragment.recyclerView, packages.indexOf("com.example.taxi")).performClick();

        View maps = Pages.row(screen.appsListFragment.recyclerView, packages.indexOf("com.example.maps"));
        assertEquals(View.GONE, maps.findViewById(R.id.i_app_list_v_checked).getVisibility());
    }

    @Test
    public void aRebuiltListStillMarksAPickedAppWithoutIcon() throws Exception {
        // An uninstalled default app is listed first and marked, and its icon never loads.
        ArrayList<AppInfo> defaults = new ArrayList<>(Arrays.asList(new AppInfo("Gone", "com.example.gone")));
        screen = Robolectric.buildActivity(SelectAppActivity.class, new Intent().putParcelableArrayListExtra("defaultApps", defaults)).setup().get();
        AppListFragment apps = screen.appsListFragment;
        listed();
        screen.getSupportFragmentManager().beginTransaction().detach(apps).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(apps).commitNow();

        assertEquals("com.example.gone", listed().get(0));
        assertEquals(View.VISIBLE, Pages.row(apps.recyclerView, 0).findViewById(R.id.i_app_list_v_checked).getVisibility());
    }
}
