/*
 * Hosts six feature pages in an LFragmentContainer behind a navigation drawer and switches between
 * them by index when a drawer item is chosen. onCreate sets up the toolbar, the drawer, the
 * floating button, the header's profile and ad views, and an EventBus app bar handler. It then
 * starts the preload, update, notice and network tasks and routes the launch intent through
 * handleIntent. On every resume the header is refilled from the stored LoginSession, and drawer
 * items are removed when ConfigLoader reports their function or page as disabled. The order of the
 * addFragment calls fixes the page indexes used in onNavigationItemSelected and onBackPressed.
 * onStart syncs config and warns about clock skew, and onDestroy removes the handler and clears
 * the update, cache and logcat state.
 */
package com.velrinor.fakelocation.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.velrinor.lib.ads.widget.AdTextView;
import com.velrinor.lib.factory.utils.LWebActivity;
import com.velrinor.lib.factory.widget.LFragmentContainer;
import com.velrinor.lib.notice.NoticeManager;

import dev.velrinor.fakelocation.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import app.alone.ui.AloneFragment;
import app.alone.ui.AntiDetectFragment;
import app.alone.ui.MockWifiFragment;
import app.alone.ui.MainFragment;
import app.alone.ui.HideRootFragment;
import app.alone.ui.RouteFragment;

import app.common.view.PopupCallback;
import app.alone.ui.BaseFragment;

import support.DataTransferClickListener;
import app.location.LogcatRecorder;
import app.location.ConfigSyncer;

import app.ralrerel.LicenseChecker;

import app.map.listener.ProPurchaseClickListener;
import app.map.listener.FragmentChangeListener;
import app.map.listener.NetworkCheckTask;
import app.map.listener.MainActivityCallback;
import app.map.listener.DateSettingsClickListener;

import app.dialog.SwitchModeDialog;

import app.util.FileMd5Utils;
import app.util.EventBus;

import app.info.LoginSession;
import app.config2.ConfigLoader;
import app.common.CollectionUtils;
import app.ralrerel.MockSettings;
import app.storage.MemoryCache;
import app.storage.PreferenceStore;
import app.toast.ToastUtils;
import app.util.ApkInstaller;
import app.util.MessageHelper;
import com.velrinor.common.version.UpdateChecker;
import network.BaseApi;

public class MainActivity extends base.BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Container index of the first page added in onCreate, the location page. It is the page shown
     * at start and the starting value of currentIndex.
     */
    public static final int defaultIndex = 0;

    /**
     * Drawer menu position last applied by handleIntent. A later intent without a defaultPage
     * extra reuses it, so a bare relaunch keeps the current page.
     */
    public int currentIndex = defaultIndex;

    /**
     * Holds the six pages in a fixed order. The floating button, back handling and navigation all
     * act on its visible page or its index.
     */
    public LFragmentContainer fragmentContainer;

    public com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    public com.google.android.material.appbar.AppBarLayout appBarLayout;
    public com.google.android.material.navigation.NavigationView navigationView;
    public Toolbar toolbar;
    /**
     * Kept as a field so onDestroy can remove this exact handler object from EventBus's static
     * handlers list.
     */
    public EventBus.AppBarEventHandler stateListener;

    /**
     * Built once in onStart and reused, so repeated starts with a skewed clock never stack up
     * several dialogs.
     */
    public AlertDialog localTimeDialog = null;

    /**
     * Static, so the stamp survives recreated activity instances. The 30-second test in onCreate
     * compares against it across those recreations.
     */
    public static long lastAdTime = 0;

    /**
     * Back presses are handled in priority order: close an open drawer, let the visible page
     * consume the press, return to the location page, and only leave the activity from that page.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            // A true return from the visible page's own onBackPressed means the page handled the
            // press, so nothing else happens.
            if (fragmentContainer.getCurrentVisibleFragment() != null && ((BaseFragment) fragmentContainer.getCurrentVisibleFragment()).onBackPressed()) {
                return;
            }

            // Index 0 is the location page only because it was added first in onCreate. This index
            // has to follow any change to that order.
            if (navigationView.getCheckedItem().getItemId() != R.id.nav_fakeloc) {
                navigationView.setCheckedItem(R.id.nav_fakeloc);
                fragmentContainer.setVisibleFragmentIndex(0);
                return;
            }

            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All five conditions must hold: at least 30 seconds since the last stamp, not the first
        // run, the bootads page enabled, no license, and a network available. Math.abs keeps the
        // test working if the clock moved backwards. For example, with lastAdTime at 0 the time
        // test passes at once.
        if(
                Math.abs(System.currentTimeMillis() - lastAdTime) >= 30 * 1000 &&
                        !PreferenceStore.isFirstRun(context) &&
                        ConfigLoader.isPageEnabled("bootads") &&
                        !LicenseChecker.isLicensed() &&
                        CollectionUtils.hasNetwork(context)
        ) {
            // Only the timestamp is recorded here, which restarts the 30-second window for later
            // onCreate calls.
            lastAdTime = System.currentTimeMillis();
        }

        // The layout must be set before any findViewById call below, or those lookups return
        // nothing.
        setContentView(R.layout.activity_main);

        appBarLayout = findViewById(R.id.app_bar);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The anonymous handler only supplies its owner. Its tag and handle behavior come from
        // EventBus.AppBarEventHandler.
        stateListener = new EventBus.AppBarEventHandler() {
            @Override public MainActivity getOwner() { return MainActivity.this; }
        };

        // Register the listener and replay the sticky events with the same key
        EventBus.handlers.remove(stateListener);
        EventBus.handlers.add(stateListener);
        // Replay walks the static events list in order and passes each event whose tag equals this
        // handler's tag to handle. A null tag skips the replay entirely.
        if (stateListener.tag != null) {
            for (int i = 0; i < EventBus.events.size(); i++) {
                EventBus.Event event = EventBus.events.get(i);
                if (stateListener.tag.equals(event.tag)) {
                    stateListener.handle(event);
                }
            }
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every page that can be visible while the FAB is shown must extend
                // BaseFragment, or this cast throws.
                Fragment f = fragmentContainer.getCurrentVisibleFragment();
                // With no visible page the tap does nothing.
                if (f!=null) {
                    BaseFragment mapBaseFragment = (BaseFragment)f;
                    mapBaseFragment.performStep();
                }
            }
        });

        // The toggle ties the drawer to the toolbar's navigation icon, and syncState matches the
        // icon to the drawer's current open state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        if (PreferenceStore.isFirstRun(context)) drawer.openDrawer(GravityCompat.START);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The three header views are stored in fields because updateProfileView rewrites them on
        // each resume and after logout.
        usernameText = navigationView.getHeaderView(0).findViewById(R.id.n_header_main_tv_username);
        proDateText = navigationView.getHeaderView(0).findViewById(R.id.n_header_main_tv_proindate);
        getProText = navigationView.getHeaderView(0).findViewById(R.id.n_header_main_btn_getpro);

        AdTextView adTextView = (AdTextView) navigationView.getHeaderView(0).findViewById(R.id.l_ad_tv);
        ImageView adImageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.l_ad_iv);
        // The load listener hides both ad views on dismiss and shows both only when count is above
        // zero. Both changes go through runOnUiThread, so the views are touched on the UI thread
        // whatever thread calls back.
        adTextView.setKeepDatas(true);
        adTextView.setOnAdLoadListener(new PopupCallback() {
            @Override
            public void onDismiss() {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                adImageView.setVisibility(View.GONE);
                                adTextView.setVisibility(View.GONE);
                            }
                        }
                );
            }

            @Override
            public void onItemSelected(int count) {
                if(count <= 0) return;
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                adImageView.setVisibility(View.VISIBLE);
                                adTextView.setVisibility(View.VISIBLE);
                            }
                        }
                );
            }
        });
        adTextView.setShowder("dev.example.fakelocation");

        // One listener instance serves both the username text and the get-pro text, so tapping
        // either runs the same handler.
        View.OnClickListener onClickListener = new ProPurchaseClickListener();

        usernameText.setOnClickListener(onClickListener);
        getProText.setOnClickListener(onClickListener);

        fragmentContainer = (LFragmentContainer)findViewById(R.id.content);

        // Preloading runs on a plain background thread, so onCreate continues without waiting for
        // it.
        new Thread(new preload.PreloadTask(context)).start();

        MainFragment fakeLocFragment = new MainFragment();
        RouteFragment routeFragment   = new RouteFragment();
        MockWifiFragment fakeWifiFragment = new MockWifiFragment();
        AntiDetectFragment redirectLocFragment = new AntiDetectFragment();
        HideRootFragment hideRootFragment = new HideRootFragment();
        AloneFragment aloneFragment = new AloneFragment();

        // These calls fix each page's container index: 0 location, 1 route, 2 wifi, 3 alone, 4
        // anti-detect, 5 hide-root. onNavigationItemSelected and onBackPressed rely on this order.
        fragmentContainer.addFragment(fakeLocFragment, getString(R.string.f_fakeloc_title));
        fragmentContainer.addFragment(routeFragment, getString(R.string.f_route_title));
        fragmentContainer.addFragment(fakeWifiFragment, getString(R.string.f_fakewifi_title));
        fragmentContainer.addFragment(aloneFragment, getString(R.string.drawer_menu_alone));
        fragmentContainer.addFragment(redirectLocFragment, getString(R.string.f_antidetect_title));
        fragmentContainer.addFragment(hideRootFragment, getString(R.string.f_hideroot_title));
        fragmentContainer.fragmentSwitchAnim = true;

        fragmentContainer.onFragmentSwitchListeners.add(new FragmentChangeListener(this));

        fragmentContainer.setVisibleFragmentIndex(defaultIndex);
        UpdateChecker.checkUpdate(context);

        LoginSession u = MockSettings.userSettings.getUserInfo();
        // The notice identity prefers the user id and falls back to the session token. With no
        // stored session it is null.
        String token = u != null ? (u.getUserId() != null ? u.getUserId() : u.token) : null;
        NoticeManager noticeManager = NoticeManager.InstanceHolder.instance;
        noticeManager.flavor = "PLAY";
        noticeManager.userIdentity = token;
        // The application context is stored rather than this activity, because the manager is a
        // shared instance that outlives the screen.
        noticeManager.context = context.getApplicationContext();
        noticeManager.prefs = context.getSharedPreferences("notices", 0);
        noticeManager.fetchNotices();

        // Applies the launch intent's defaultPage extra now that the menu and pages exist.
        // onNewIntent runs the same path for later intents.
        handleIntent(getIntent());

        // Data transfer is offered only on the first run with no stored user. The loop stops at
        // the first listed package that is installed with version code 230 or higher, so at most
        // one dialog appears.
        if(
                PreferenceStore.isFirstRun(this) &&
                        !MockSettings.userSettings.hasUserInfo()
        ){
            String[] pakArr = constants.Packages.TRANSFER_SOURCES;
            for (String pak : pakArr) {
                if(ApkInstaller.isInstalled(this, pak)) {
                    // If the lookup throws, -1 remains, which fails the 230 test and moves the
                    // loop on to the next package.
                    int versionCode = -1;
                    try {
                        versionCode = getPackageManager().getPackageInfo(pak, 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (versionCode >= 230) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.datatransfer_dialog_title))
                                .setMessage(getString(R.string.datatransfer_dialog_msg_other))
                                .setCancelable(false)
                                .setNegativeButton(getString(R.string.datatransfer_dialog_btn_cancel), null)
                                .setPositiveButton(getString(R.string.datatransfer_dialog_btn_confirm), new DataTransferClickListener(this, pak))
                                .show();
                        break;
                    }
                }
            }
        }
        // The core update notice appears only on a non-first run after a version change, and only
        // when getMockMode(-1) returns 0.
        if (!PreferenceStore.isFirstRun(context) && PreferenceStore.isVersionChanged(context)) {
            if (MockSettings.generalSettings.getMockMode(-1) == 0) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.a_main_dialog_core_update_msg)
                        .setCancelable(false)
                        .setPositiveButton("OK", null)
                        .show();
            }
        }

        // The network check runs on a background thread, and only when the version is not the full
        // one.
        if (!ConfigLoader.isFullVersion()) new Thread(new NetworkCheckTask(this)).start();
    }

    @Override
    public final void onDestroy() {
        // Unregistering here keeps EventBus's static list from holding a destroyed activity.
        if (stateListener != null) EventBus.handlers.remove(stateListener);

        // Clearing message 0 and dropping the static handler keeps a queued update message from
        // running after this activity is gone.
        if (UpdateChecker.handler != null) {
            UpdateChecker.handler.removeMessages(0);
            UpdateChecker.handler = null;
        }

        MemoryCache.remove("AppList");

        // Both the stored flag and the running recorder are turned off, so closing the main screen
        // ends logcat recording in every case.
        MockSettings.generalSettings.putBoolean2("is_logcat_enabled", false);
        LogcatRecorder.stopLogging();

        // super.onDestroy runs last, after this activity's own static registrations and caches
        // have been cleared.
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {

            // When settings are not allowed the tap is still consumed: returning true keeps the
            // superclass from seeing it.
            if (!ConfigLoader.isFuncAllowed("settings")) return true;

            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Config sync runs on every start, but only while user info is stored.
        if (MockSettings.userSettings.hasUserInfo()) ConfigSyncer.syncConfig(new MainActivityCallback(this));

        // Warn when the device clock is far off the server time
        long l = clock.ServerClock.serverTime;
        // A serverTime of -1 skips the check. Otherwise the dialog shows when the server is more
        // than 53 days ahead of the device, or the device is more than 7 days ahead of the server.
        // For example, a device 8 days fast gives about 691200000 ms, which is above the 7-day
        // bound of 604800000 ms.
        if (
                l != -1 &&
                        (l - System.currentTimeMillis() > 1000L * 60 * 60 * 24 * 53
                                || System.currentTimeMillis() - clock.ServerClock.serverTime > 1000L * 60 * 60 * 24 * 7)
        ) {

            if (localTimeDialog == null) {
                localTimeDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.a_main_dialog_localtime_title)
                        .setMessage(R.string.a_main_dialog_localtime_msg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.a_main_dialog_localtime_btn, new DateSettingsClickListener(this))
                        .setNegativeButton(R.string.d_switch_mode_btn_cancel, null)
                        .create();
            }

            // The isShowing check stops a second onStart from calling show on a dialog that is
            // already open.
            if (!localTimeDialog.isShowing()) localTimeDialog.show();
        }

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The page is chosen by drawer menu position: the defaultPage extra, or currentIndex when the
     * extra is absent. That value is stored in currentIndex, and the item at that position is
     * checked and passed to onNavigationItemSelected, which also closes the drawer. The time-zone
     * check below runs on every handled intent.
     */
    public final void handleIntent(Intent intent) {
        int index = intent.getIntExtra("defaultPage", currentIndex);
        currentIndex = index;
        // The extra is a menu position, not a container index. The item found at that position is
        // the one that gets checked and acted on.
        MenuItem item = navigationView.getMenu().getItem(index);
        if (item != null) {
            navigationView.setCheckedItem(item);
            onNavigationItemSelected(item);
        }

        // In the UTC+08:00 time zone a dialog is shown that exits the app when dismissed
        String timezoneId = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        boolean disabledCountry = "GMT+08:00".equals(timezoneId);
        if (!disabledCountry) {
            // Concatenating with "" turns a null name into "null" instead of throwing. This
            // substring test matches any short name containing +08:00.
            disabledCountry = ("" + timezoneId).contains("+08:00");
        }
        if (disabledCountry) {
            // The dialog is not cancelable, so only its OK button closes it. The dismissal that
            // follows then runs ExitOnDismissListener.
            new AlertDialog.Builder(context)
                    .setMessage(R.string.a_main_disabled_country)
                    .setCancelable(false)
                    .setPositiveButton("OK", new NoOpClickListener())
                    .setOnDismissListener(new ExitOnDismissListener())
                    .show();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // super runs first, then the new intent goes through the same handleIntent path as the
        // launch intent.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The header and menu are recomputed on each resume, so changes made on other screens
        // appear on return.
        updateProfileView();

        // Items are removed from the menu, not hidden. Removing an id that is already gone has no
        // effect, so repeated resumes do no harm, and nothing in this method adds an item back.
        if(!ConfigLoader.isFuncAllowed("mock_loc") && !ConfigLoader.isFuncAllowed("mock_loc_noroot")) {
            navigationView.getMenu().removeItem(R.id.nav_fakeloc);
        }
        if(!ConfigLoader.isFuncAllowed("mock_route") && !ConfigLoader.isFuncAllowed("mock_route_noroot")) {
            navigationView.getMenu().removeItem(R.id.nav_route);
        }
        if(!ConfigLoader.isFuncAllowed("mock_wifi")) {
            navigationView.getMenu().removeItem(R.id.nav_wifi);
        }

        if(!ConfigLoader.isFuncAllowed("mock_alone")) {
            navigationView.getMenu().removeItem(R.id.nav_alone);
        }

        // Anti-detect and hide-root need both the full version and their own function flag. The
        // discuss, moreapps and recommend checks below follow the same pattern with page flags.
        if(!ConfigLoader.isFullVersion() || !ConfigLoader.isFuncAllowed("antidetect")) {
            navigationView.getMenu().removeItem(R.id.nav_antidetect);
        }

        if(!ConfigLoader.isFullVersion() || !ConfigLoader.isFuncAllowed("hideroot")) {
            navigationView.getMenu().removeItem(R.id.nav_hideroot);
        }

        if(!ConfigLoader.isFuncAllowed("runmode")) {
            // Items in the settings group live in the nav_m_settings submenu, so they are removed
            // from that submenu and not from the top menu.
            navigationView.getMenu().findItem(R.id.nav_m_settings).getSubMenu().removeItem(R.id.nav_mode);
        }

        if(!ConfigLoader.isFuncAllowed("settings")) {
            navigationView.getMenu().findItem(R.id.nav_m_settings).getSubMenu().removeItem(R.id.nav_settings);
        }

        if(!ConfigLoader.isPageEnabled("about")) {
            // The about flag controls both the about and rate items, matching
            // onNavigationItemSelected, where both ids share one case.
            navigationView.getMenu().findItem(R.id.nav_m_more).getSubMenu().removeItem(R.id.nav_about);
            navigationView.getMenu().findItem(R.id.nav_m_more).getSubMenu().removeItem(R.id.nav_rate);
        }

        if(!ConfigLoader.isFullVersion() || !ConfigLoader.isPageEnabled("discuss")) {
            navigationView.getMenu().findItem(R.id.nav_m_more).getSubMenu().removeItem(R.id.nav_discuss);
        }

        if(!ConfigLoader.isPageEnabled("faq")) {
            navigationView.getMenu().findItem(R.id.nav_m_more).getSubMenu().removeItem(R.id.nav_faq);
        }

        if(!ConfigLoader.isPageEnabled("feedback")) {
            navigationView.getMenu().findItem(R.id.nav_m_more).getSubMenu().removeItem(R.id.nav_feedback);
        }

        if(!ConfigLoader.isFullVersion() || !ConfigLoader.isPageEnabled("moreapps")) {
            navigationView.getMenu().findItem(R.id.nav_m_more).getSubMenu().removeItem(R.id.nav_moreapps);
        }

        if(!ConfigLoader.isFullVersion() || !ConfigLoader.isPageEnabled("recommend")) {
            navigationView.getMenu().findItem(R.id.nav_m_more).getSubMenu().removeItem(R.id.nav_recommend);
        }

        if(!ConfigLoader.isPageEnabled("share")) {
            navigationView.getMenu().findItem(R.id.nav_m_more).getSubMenu().removeItem(R.id.nav_share);
        }
    }

    /**
     * Header views bound in onCreate and filled by updateProfileView.
     */
    public TextView usernameText;
    public TextView proDateText;
    public TextView getProText;
    /**
     * Fills the drawer header from the stored LoginSession: a display name, the pro line and the
     * logout item's visibility. With no session it shows the app name and a login prompt instead.
     */
    public final void updateProfileView() {
        // isDestroyed comes from Activity. This guard covers callers that arrive after
        // teardown, such as the logout dialog.
        if (isDestroyed()) return;

        LoginSession u = MockSettings.userSettings.getUserInfo();
        if (u!=null) {
            // The display name prefers getUserName and falls back to getLoginName when the user
            // name is empty.
            String username = u.getUserName();
            if (TextUtils.isEmpty(username)) username = u.getLoginName();
            else username=u.getUserName();

            // Only the login-name fallback is reshaped; a real user name is shown as it is. For an
            // email, the local part is kept with its first letter upper-cased, so a local part of
            // alice becomes Alice.
            if (TextUtils.isEmpty(u.getUserName())) {
                if (CollectionUtils.isValidEmail(username)) {
                    String loginname = username.split("@")[0];
                    username = loginname.substring(0,1).toUpperCase() + loginname.substring(1);
                } else {
                    // Otherwise the text after the first hyphen is used when there is one. For
                    // example, x-abcdefghijk yields abcdefghijk, which the masking below turns
                    // into abc****hijk.
                    String[] parts = username.split("-");
                    if (parts.length >= 2) username = parts[1];
                    // Mask the middle of the login name
                    int keepFrom = username.length() - 4;
                    // The first 3 and last 4 characters are kept only when the length is above 7
                    // (keepFrom above 3). Lengths 2 to 7 keep just the first character, so abcde
                    // becomes a****, and a single character is left as it is.
                    if (keepFrom > 3)
                        username = username.substring(0,3) + "****" + username.substring(keepFrom);
                    else if (username.length() > 1)
                        username = username.substring(0,1) + "****";
                }
            }

            usernameText.setText(username);

            // For type above 0 the pro line shows the validity date with an expired or unexpired
            // label. For type 0 or below it shows the try-pro text.
            if(u.type > 0){
                // The expiry test uses the later of device time and server time, so moving the
                // device clock back cannot make a past proindate count as valid. A serverTime of
                // -1 always loses to device time here.
                boolean expired = Math.max(System.currentTimeMillis(), clock.ServerClock.serverTime) >= u.proindate;
                String validity = getString(R.string.a_main_pro_validity);
                String date;
                try {
                    // The two leading spaces and one trailing space in the pattern separate the
                    // date from the labels joined around it. The date is formatted in the default
                    // time zone.
                    date = new SimpleDateFormat("  yyyy-MM-dd ").format(Long.valueOf(u.proindate));
                } catch (Exception e) {
                    e.printStackTrace();
                    date = "";
                }
                getProText.setText(validity + date + getString(expired ? R.string.a_main_pro_validity_expired : R.string.a_main_pro_validity_unexpired));
                getProText.setVisibility(View.VISIBLE);
            }else{
                getProText.setVisibility(View.VISIBLE);
                getProText.setText(R.string.a_main_pro_try_pro);
            }
        }else {
            usernameText.setText(R.string.app_name);
            // proDateText is only hidden in this method; nothing here shows it again.
            proDateText.setVisibility(View.GONE);
            getProText.setVisibility(View.VISIBLE);
            getProText.setText(R.string.a_main_pro_try_pro_login);
        }

        // The logout item is visible only while user info is stored.
        navigationView.getMenu().findItem(R.id.nav_logout).setVisible(MockSettings.userSettings.hasUserInfo());
    }

    /**
     * Page items switch the container page when their function is allowed. The other items open
     * dialogs, screens or chooser intents. The return value tells NavigationView whether to mark
     * the item as selected: the mode item returns false, and unknown ids return false after a
     * coming-soon toast, without closing the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        boolean flag = true;
        int id = item.getItemId();

        switch (id){

            //FAKE
            case R.id.nav_fakeloc:
                // Each page case re-checks the same flags that onResume uses to remove items,
                // because handleIntent can also reach this method directly by position.
                if(ConfigLoader.isFuncAllowed("mock_loc") || ConfigLoader.isFuncAllowed("mock_loc_noroot")) fragmentContainer.setVisibleFragmentIndex(0);
                break;
            case R.id.nav_route:
                if(ConfigLoader.isFuncAllowed("mock_route") || ConfigLoader.isFuncAllowed("mock_route_noroot")) fragmentContainer.setVisibleFragmentIndex(1);
                break;
            case R.id.nav_wifi:
                if(ConfigLoader.isFuncAllowed("mock_wifi")) fragmentContainer.setVisibleFragmentIndex(2);
                break;
            case R.id.nav_alone:
                if(ConfigLoader.isFuncAllowed("mock_alone")) fragmentContainer.setVisibleFragmentIndex(3);
                break;
            case R.id.nav_antidetect:
                if(ConfigLoader.isFuncAllowed("antidetect")) fragmentContainer.setVisibleFragmentIndex(4);
                break;
            case R.id.nav_hideroot:
                if(ConfigLoader.isFuncAllowed("hideroot")) fragmentContainer.setVisibleFragmentIndex(5);
                break;

            //FUNC
            case R.id.nav_mode:
                // The mode dialog opens over the current page, so flag becomes false and the mode
                // item is not left marked as selected.
                if(ConfigLoader.isFuncAllowed("runmode")) SwitchModeDialog.show(context, null);
                flag = false;
                break;

            case R.id.nav_settings:
                if(ConfigLoader.isFuncAllowed("settings")) {
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.nav_logout: {
                // The stored user is cleared only after confirmation. The header is then
                // refreshed, so the logout item hides and the login prompt returns.
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.d_logout_title))
                        .setNegativeButton(getString(R.string.d_logout_btn_cancel), null)
                        .setPositiveButton(getString(R.string.d_logout_btn_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MockSettings.userSettings.setUserInfo(null);
                                updateProfileView();
                                ToastUtils.show(context, R.string.d_logout_hint_logouted);
                            }
                        }).show();
                break;
            }

            //MORE
            case R.id.nav_share:
                if(ConfigLoader.isPageEnabled("share")) {
                    try {
                        // Share sends a plain-text store link through a system chooser. Any
                        // failure to start it is only printed.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, "Fake Location ：https://play.google.com/store/apps/details?id=dev.example.fakelocation");
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        share = Intent.createChooser(share, getResources().getString(R.string.drawer_menu_share));
                        startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.nav_moreapps:
                if(ConfigLoader.isFullVersion() && ConfigLoader.isPageEnabled("moreapps")) {
                    try {
                        // The in-app web view is tried first. If opening it throws, the same URL
                        // from BaseApi.serverUrl goes to an ACTION_VIEW intent instead, and a
                        // second failure is only printed. The recommend, faq and terms cases use
                        // the same fallback.
                        LWebActivity.open(context, "More Apps",BaseApi.serverUrl("http://page.api.service.example:8000/Page/developerapps.html?packagename=" + getPackageName()));
                    }catch (Exception exception) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(BaseApi.serverUrl("http://page.api.service.example:8000/Page/developerapps.html?packagename=" + getPackageName())));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.nav_feedback:
                if(ConfigLoader.isPageEnabled("feedback")) {
                    // Recording stops first. Then, while the LogcatRecorder class lock is held,
                    // tombstone files accessed within the last 60 minutes are appended to logFile
                    // through MessageHelper.runCommands, but only when logFile is set.
                    LogcatRecorder.stopLogging();

                    synchronized (LogcatRecorder.class) {
                        if (LogcatRecorder.logFile!=null) {
                            MessageHelper.runCommands(true, "find /data/tombstones -amin -60 -print0 | xargs -0 cat >> " + LogcatRecorder.logFile);
                        }
                    }

                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.a_main_feedback_email_title));
                        // The body leaves blank lines for the user's text, then lists diagnostics:
                        // app name, the fixed version and flavor, an MD5 of the installed package
                        // file as the app ID, the login name and license flag, package name, run
                        // mode, SDK level, device model and CPU ABIs.
                        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.a_main_feedback_email_content_hint) + "\n" + "..." + "\n" +
                                "\n" +
                                "\n" +
                                "\n" +
                                "\n" +
                                "\n" +
                                "\n" +
                                "- App Name: " + getString(R.string.app_name) + "\n" +
                                "- App Version: " + "1.3.2.3" + "(" + 1585 + ")\n" +
                                "- App Flavor: " + "PLAY" + "\n" +
                                "- App ID: " + FileMd5Utils.md5Of(new File(getApplicationInfo().sourceDir)) + "\n" +
                                "- Use Identity: " + (MockSettings.userSettings.hasUserInfo() ? "" + MockSettings.userSettings.getUserInfo().getLoginName() : "NOT LOGIN") + " / " + (LicenseChecker.isLicensed() ? "1" : "0") + "\n" +
                                "- Pak Name: " + getPackageName() + "\n" +
                                "- Run Mode: " + MockSettings.generalSettings.getMockMode(0) + "\n" +
                                "- SDK Version: " + Build.VERSION.SDK_INT + "\n" +
                                "- Model: " + Build.MANUFACTURER + " " + Build.MODEL + "\n" +
                                "- CPU ABI: " + Arrays.toString(Build.SUPPORTED_ABIS));

                        String path = MockSettings.generalSettings.getLogPath();
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".example.fileprovider", new File(path));
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.parse("file://" + path);
                        }
                        i.putExtra(Intent.EXTRA_STREAM, uri);

                        // Any exception while building or starting this intent ends in the
                        // no-email-client toast.
                        i.setType("application/octet-stream");
                        startActivity(Intent.createChooser(i, getString(R.string.a_main_choose_email_client)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, R.string.a_main_notfound_email_client);
                    }

                }
                break;

            // About and rate share one case, and both open the same details page when the about
            // flag is on.
            case R.id.nav_about:
            case R.id.nav_rate:
                if(ConfigLoader.isPageEnabled("about")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=dev.example.fakelocation"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.nav_discuss:
                // Discuss opens the same page as about, but only in the full version with its own
                // page flag.
                if(ConfigLoader.isFullVersion() && ConfigLoader.isPageEnabled("discuss")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=dev.example.fakelocation"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.nav_recommend:
                if(ConfigLoader.isFullVersion() && ConfigLoader.isPageEnabled("recommend")) {
                    try {
                        LWebActivity.open(context, "Ctrl +",BaseApi.serverUrl("https://www.coolapk.com/apk/190063"));
                    }catch (Exception exception) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(BaseApi.serverUrl("https://www.coolapk.com/apk/190063")));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            case R.id.nav_faq:
                if(ConfigLoader.isPageEnabled("faq")) {
                    try {

                        LWebActivity.open(context,"FAQ", BaseApi.serverUrl("https://github.com/example/FakeLocation/blob/master/FAQ/en/FAQ.md#%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98"));

                    }catch (Exception exception) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(BaseApi.serverUrl("https://github.com/example/FakeLocation/blob/master/FAQ/en/FAQ.md#%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98")));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            case R.id.nav_termsofuse:
                if(ConfigLoader.isPageEnabled("Termsofuse")) {
                    try {

                        // The device's current language is passed as the lang parameter of the
                        // terms URL.
                        LWebActivity.open(context, getString(R.string.title_terms), BaseApi.serverUrl("http://api.service.example:8000/FakeLocation/privacy_policy_en.htm?lang="+ Locale.getDefault().getLanguage()));

                    }catch (Exception exception) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(BaseApi.serverUrl("http://api.service.example:8000/FakeLocation/privacy_policy_en.htm?lang="+ Locale.getDefault().getLanguage())));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            // Unknown ids return before the drawer-closing code below, so the drawer stays open.
            default:
                ToastUtils.show(context, R.string.hint_coming_soon);
                return false;
        }

        // Every handled case reaches this point, including cases whose flag check failed, so the
        // drawer closes even when nothing opened.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return flag;
    }
}
