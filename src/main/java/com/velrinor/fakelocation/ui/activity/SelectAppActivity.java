/*
 * Shows an app list for picking one or several apps, configured from the launching intent: a
 * title, a multi-select flag, preselected apps and suggested package names. onCreate copies these
 * into a new AppListFragment, attaches a selection listener, places the fragment in the layout's
 * fragment container and builds a search panel. The filter submenu's three items mirror the
 * fragment's current filter type. Choosing one sets that filter, removes the "AppList" entry from
 * MemoryCache and calls loadApps. The search item opens the panel only while the fragment is not
 * loading, and Back closes an open panel before leaving the activity. Every method after onCreate
 * relies on appsListFragment and searchPanel having been set there, and each null check throws an
 * uninitialized-property exception if they were not.
 */
package com.velrinor.fakelocation.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.alone.ui.AppListFragment;
import base.BaseActivity;
import app.storage.MemoryCache;
import compat.SearchListener;
import app.info.AppInfo;
import app.map.listener.AppSelectionListener;
import kotlin.jvm.internal.Intrinsics;
import app.common.search.SearchPanel;
import app.util.DensityUtils;

import com.velrinor.lib.factory.widget.LFragmentContainer;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SelectAppActivity extends BaseActivity {
    public static final int initialIndex = 0;
    public static final int SELECT_APP_REQUEST_CODE = 1;
    /**
     * Maps view ids to views already returned by findViewById, so repeated lookups skip the
     * search; a null result is never stored, so a missing id is searched again each time.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();
    /**
     * Read from the "isMultiSelect" extra, false when absent, and handed to the fragment before it
     * is shown.
     */
    public boolean multiSelect;
    /**
     * Apps preselected by the caller through "defaultApps"; null when the extra is missing, in
     * which case the fragment starts with no selection.
     */
    public ArrayList<AppInfo> defaultApps;
    /**
     * Package names from "suggestApps", copied into the fragment's suggestedPackages; may be null.
     */
    public ArrayList<String> suggestApps;
    public SearchPanel searchPanel;
    public AppListFragment appsListFragment;
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_app);
        // The title extra is optional; without it the title is left unchanged.
        String stringExtra = this.getIntent().getStringExtra("title");
        if (stringExtra != null) {
            this.setTitleText(stringExtra);
        }
        this.multiSelect = this.getIntent().getBooleanExtra("isMultiSelect", false);
        this.defaultApps = this.getIntent().getParcelableArrayListExtra("defaultApps");
        this.suggestApps = this.getIntent().getStringArrayListExtra("suggestApps");
        final AppListFragment appsListFragment = new AppListFragment();
        this.appsListFragment = appsListFragment;
        appsListFragment.multiSelect = this.multiSelect;
        final ArrayList<AppInfo> defaultApps = this.defaultApps;
        // The fragment's own list is cleared and refilled rather than replaced, so it holds
        // exactly the passed apps: two default apps give two selected entries, and a missing extra
        // gives none.
        final ArrayList<AppInfo> selectedApps = appsListFragment.selectedApps;
        selectedApps.clear();
        if (defaultApps != null) {
            selectedApps.addAll(defaultApps);
        }
        final AppListFragment appsListFragment3 = this.appsListFragment;
        // This check cannot fail here because the field was just assigned; it is the same guard
        // placed before every read of the field.
        if (appsListFragment3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
            throw null;
        }
        final ArrayList<String> suggestApps = this.suggestApps;
        final ArrayList<String> suggestedPackages = appsListFragment3.suggestedPackages;
        // Cleared and refilled like the selected list, so a null suggestApps leaves the fragment
        // with no suggestions.
        suggestedPackages.clear();
        if (suggestApps != null) {
            suggestedPackages.addAll(suggestApps);
        }
        final AppListFragment appsListFragment4 = this.appsListFragment;
        if (appsListFragment4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
            throw null;
        }
        // Selection events from the list go to an AppSelectionListener that holds this activity.
        appsListFragment4.selectionListener = new AppSelectionListener(this);
        // Look the container up through the view cache
        final LinkedHashMap viewCache = this.viewCache;
        View view = (View) viewCache.get(R.id.a_selcet_app_lfc_content);
        if (view == null) {
            view = findViewById(R.id.a_selcet_app_lfc_content);
            // Only a found view is cached, so a missing id is not stored as null.
            if (view != null) {
                viewCache.put(R.id.a_selcet_app_lfc_content, view);
            }
        }
        // The cast requires the view with this id to be an LFragmentContainer; if the lookup
        // returned null, addFragment below throws.
        final LFragmentContainer lFragmentContainer = (LFragmentContainer) view;
        final AppListFragment appsListFragment5 = this.appsListFragment;
        if (appsListFragment5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
            throw null;
        }
        lFragmentContainer.addFragment(appsListFragment5);
        // The list fragment is the only one added, so index 0 makes it the visible one.
        lFragmentContainer.setVisibleFragmentIndex(0);
        this.searchPanel = new SearchPanel(this);
        final SearchPanel searchPanel = this.searchPanel;
        if (searchPanel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchPanel");
            throw null;
        }
        // Hint and listener are set on the panel here, but it is only shown later from the search
        // menu item.
        searchPanel.setHint(this.getString(R.string.a_select_app_hint_search));
        final SearchPanel searchPanel2 = this.searchPanel;
        if (searchPanel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchPanel");
            throw null;
        }
        searchPanel2.searchListener = new SearchListener(10, this);
    }
    
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // The filter entry is looked up under R.id.m_item_filter; checkNotNull throws if the
        // framework passed a null menu.
        this.getMenuInflater().inflate(R.menu.activity_select_app_search, menu);
        Intrinsics.checkNotNull(menu);
        final MenuItem item = menu.findItem(R.id.m_item_filter);
        final Menu subMenu;
        if ((subMenu = item.getSubMenu()) != null) {
            // Submenu positions 0, 1 and 2 are expected to be All, System and User in that order.
            // Each item is checked only when it matches the fragment's current filter, so with
            // SYSTEM active only position 1 is checked.
            final MenuItem item2 = subMenu.getItem(0);
            if (item2 != null) {
                final AppListFragment appsListFragment = this.appsListFragment;
                if (appsListFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                    throw null;
                }
                item2.setChecked(appsListFragment.appFilter == AppListFragment.AppFilterType.ALL);
            }
        }
        final Menu subMenu2;
        if ((subMenu2 = item.getSubMenu()) != null) {
            final MenuItem item3 = subMenu2.getItem(1);
            if (item3 != null) {
                final AppListFragment appsListFragment2 = this.appsListFragment;
                if (appsListFragment2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                    throw null;
                }
                item3.setChecked(appsListFragment2.appFilter == AppListFragment.AppFilterType.SYSTEM);
            }
        }
        final Menu subMenu3;
        if ((subMenu3 = item.getSubMenu()) != null) {
            final MenuItem item4 = subMenu3.getItem(2);
            if (item4 != null) {
                final AppListFragment appsListFragment3 = this.appsListFragment;
                if (appsListFragment3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                    throw null;
                }
                item4.setChecked(appsListFragment3.appFilter == AppListFragment.AppFilterType.USER);
            }
        }
        final Menu subMenu4;
        if ((subMenu4 = item.getSubMenu()) != null) {
            // The group id comes from the filter item itself, and the submenu marks that group
            // exclusively checkable, so its items behave like radio buttons.
            final int group = item.getGroupId();
            subMenu4.setGroupCheckable(group, true, true);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The selected item must not be null; this check throws otherwise.
        Intrinsics.checkNotNullParameter(menuItem, "item");
        switch (menuItem.getItemId()) {
            case R.id.m_item_filter_list_all: {
                final AppListFragment appsListFragment;
                if ((appsListFragment = this.appsListFragment) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                    throw null;
                }
                // The filter is set and the "AppList" entry removed from MemoryCache before
                // loadApps is called.
                appsListFragment.appFilter = AppListFragment.AppFilterType.ALL;
                MemoryCache.remove("AppList");
                appsListFragment.loadApps();
                final AppListFragment appsListFragment2 = this.appsListFragment;
                if (appsListFragment2 != null) {
                    // Checks the tapped item when the fragment's filter still equals ALL after the
                    // loadApps call.
                    menuItem.setChecked(appsListFragment2.appFilter == AppListFragment.AppFilterType.ALL);
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                throw null;
            }
            case R.id.m_item_filter_list_system: {
                final AppListFragment appsListFragment3;
                if ((appsListFragment3 = this.appsListFragment) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                    throw null;
                }
                // Same steps as the All case, using the SYSTEM filter.
                appsListFragment3.appFilter = AppListFragment.AppFilterType.SYSTEM;
                MemoryCache.remove("AppList");
                appsListFragment3.loadApps();
                final AppListFragment appsListFragment4 = this.appsListFragment;
                if (appsListFragment4 != null) {
                    menuItem.setChecked(appsListFragment4.appFilter == AppListFragment.AppFilterType.SYSTEM);
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                throw null;
            }
            case R.id.m_item_filter_list_user: {
                final AppListFragment appsListFragment5;
                if ((appsListFragment5 = this.appsListFragment) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                    throw null;
                }
                // Same steps as the All case, using the USER filter.
                appsListFragment5.appFilter = AppListFragment.AppFilterType.USER;
                MemoryCache.remove("AppList");
                appsListFragment5.loadApps();
                final AppListFragment appsListFragment6 = this.appsListFragment;
                if (appsListFragment6 != null) {
                    menuItem.setChecked(appsListFragment6.appFilter == AppListFragment.AppFilterType.USER);
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                throw null;
            }
            case R.id.m_item_search: {
                final AppListFragment appsListFragment7;
                if ((appsListFragment7 = this.appsListFragment) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
                    throw null;
                }
                // While the fragment is still loading, the search item does nothing and only falls
                // through to the base handler.
                if (!appsListFragment7.loading) {
                    final SearchPanel searchPanel;
                    if ((searchPanel = this.searchPanel) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchPanel");
                        throw null;
                    }
                    // The first argument to show is the decor view width minus 128, so a
                    // 1080-pixel-wide window gives 952. The second is the status bar height plus
                    // dpToPx of 4 dp.
                    final int n = this.getWindow().getDecorView().getWidth() - 128;
                    final int statusBarHeight = DensityUtils.getStatusBarHeight(this.appContext);
                    searchPanel.show(n, statusBarHeight + DensityUtils.dpToPx(this.appContext, 4.0f));
                }
                break;
            }
        }
        // Every item, handled above or not, also goes to the base class, and its result is
        // returned.
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    public final void onBackPressed() {
        final SearchPanel searchPanel;
        if ((searchPanel = this.searchPanel) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchPanel");
            throw null;
        }
        // Back first closes an open search panel and consumes the press; the activity handles Back
        // normally only when no panel is showing.
        if (searchPanel.isShowing()) {
            final SearchPanel searchPanel2;
            if ((searchPanel2 = this.searchPanel) != null) {
                searchPanel2.hide();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("searchPanel");
            throw null;
        }
        else {
            super.onBackPressed();
        }
    }
}
