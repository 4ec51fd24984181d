/*
 * Screen for choosing a route to mock, starting and pausing the mock, setting speed and repeat,
 * and browsing route history. onActivityCreated binds views to listener classes that each hold
 * this fragment, registers the finish callback on the shared MockRouteClient singleton and loads
 * history. onResume re-reads service state in an AsyncTask to refresh labels and show a status
 * snackbar. Picking a route opens a Baidu or Google picker depending on the default-map setting,
 * passing routes by MemoryCache key. applyRoute then saves the current route in MockPrefs.shared,
 * inserts it into history and starts mocking.
 */
package app.alone.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.common.googlemaps.activity.GoogleSelectRouteActivity;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;
import com.velrinor.lib.ads.widget.AdHtmlView;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.widget.LRecyclerView;

import app.common.adapter.HeaderFooterAdapter;
import app.common.search.SearchPanel;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import app.info.RoutePlan;
import app.location.ProSnackbar;
import app.main.MainApplication;
import app.mocklocation.LocationCallback;
import app.mocklocation2.MockRouteClient;
import app.storage.MemoryCache;
import app.util.DensityUtils;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

import java.util.Collections;
import java.util.List;

public class RouteFragment extends BaseFragment {

    public static final int ROUTE_ID_UNSET = 0x0;
    public TextView targetName;
    public TextView targetStart;
    public TextView targetEnd;
    public View serviceSwitchButton;
    public ProgressBar serviceProgress;
    public TextView serviceSwitchText;
    public TextView servicePauseText;
    public ImageView speedButton;
    public SwitchCompat repeatSwitch;
    public TextView repeatText;
    public LRecyclerView historyList;
    public RouteHistoryAdapter historyAdapter;
    public SearchPanel searchPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_route, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreateView, so every method that touches these
        // fields needs onActivityCreated to have run first.
        targetName = (TextView) findCachedView(R.id.f_route_tv_target_name);
        targetStart = (TextView) findCachedView(R.id.f_route_tv_target_start);
        targetEnd = (TextView) findCachedView(R.id.f_route_tv_target_end); // 目标routeInfo

        serviceProgress = (ProgressBar) findCachedView(R.id.f_route_pb_service_switch);
        serviceSwitchText = (TextView) findCachedView(R.id.f_route_tv_service_switch);
        servicePauseText = (TextView) findCachedView(R.id.f_route_tv_service_pause);
        serviceSwitchButton = findCachedView(R.id.f_route_btn_service_switch);
        // Each listener receives this fragment so it can reach the public view fields and methods.
        serviceSwitchButton.setOnClickListener(new RouteToggleClickListener(this));
        servicePauseText.setOnClickListener(new PauseButtonClickListener(this));
        findCachedView(R.id.f_route_ll_target_route).setOnClickListener(new TargetRouteClickListener(this));
        speedButton = (ImageView) findCachedView(R.id.f_route_btn_set_speed);
        final TextView speedText = (TextView) findCachedView(R.id.f_route_tv_set_speed);
        speedText.setOnTouchListener(new SpeedTouchListener(this));
        speedButton.setOnClickListener(new RockerController(this));
        final float speed = MockPrefs.shared.getWorkingSpeed();
        // Working speed picks one of five icons by upper bound: for example 2.5 is above 1 and at
        // most 3, so level_1; anything above 30 gets level_4.
        speedButton.setImageResource(
                ((speed <= 1.0F)
                        ? R.mipmap.ic_rocker_speed_level_0
                        : ((speed <= 3.0F)
                        ? R.mipmap.ic_rocker_speed_level_1
                        : ((speed <= 8.0F)
                        ? R.mipmap.ic_rocker_speed_level_2
                        : ((speed <= 30.0F)
                        ? R.mipmap.ic_rocker_speed_level_3
                        : R.mipmap.ic_rocker_speed_level_4
                )))));

        //重复 SwitchCompat f_route_tv_set_repeat
        repeatSwitch = (SwitchCompat) findCachedView(R.id.f_route_sv_set_repeat);
        // A stored repeat count of -1 means repeat is off; any other value, including 0, shows the
        // switch on.
        repeatSwitch.setChecked(MockPrefs.shared.getMockRepeatCount() != -1);
        repeatText = (TextView) findCachedView(R.id.f_route_tv_set_repeat);
        repeatText.setOnClickListener(new RepeatClickListener(this));
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // it.
        repeatSwitch.setOnCheckedChangeListener(new RepeatCheckedListener(this));

        //历史路线
        historyList = (LRecyclerView) findCachedView(R.id.f_route_lrv_history);
        historyAdapter = new RouteHistoryAdapter(context);
        historyAdapter.dataChangeListener = new ListNotifier(this);
        historyAdapter.clickListener = new HistoryItemActionListener(this);
        historyList.setAdapter(historyAdapter);
        // Orientation 1 is vertical, and false keeps normal top-to-bottom order.
        historyList.setLayoutManager(new LinearLayoutManager(context, 1, false));

        searchPanel = new SearchPanel(getActivity());
        final ImageView btn_searchView = (ImageView) findCachedView(R.id.f_route_btn_search);
        // The panel is attached to the search button's grandparent view.
        searchPanel.decorView = ((ViewGroup) btn_searchView.getParent().getParent());
        searchPanel.setPadding(0, DensityUtils.dpToPx(context, 6.0F));
        searchPanel.setHint(getString(R.string.f_route_search_hint));
        searchPanel.searchListener = new SimpleSearchListener(this);
        btn_searchView.setOnClickListener(new ListClickListener(this));

        final View suggestView = findCachedView(R.id.f_route_ll_suggest);
        final AdHtmlView adhView = (AdHtmlView) findCachedView(R.id.f_route_ll_suggest_adtv);
        adhView.setOnAdLoadListener(new AdLoadListener(suggestView));
        adhView.setKeepDatas(true);
        adhView.setShowder("dev.velrinor.fakelocation:fragment:route");

        // MockRouteClient is a singleton, so this replaces any listener set earlier, and it keeps
        // a reference to this fragment.
        MockRouteClient.INSTANCE.finishListener = mockFinishListener;

        // Both need the views bound above; loadHistory fills the adapter asynchronously.
        updateRouteInfo();
        loadHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Service state is queried off the UI thread, and the views are updated in onPostExecute.
        final AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                final MockRouteClient routeClient = MockRouteClient.INSTANCE;
                return routeClient.isServiceRunning();
            }

            @Override
            protected void onPostExecute(Boolean serviceRunning) {
                super.onPostExecute(serviceRunning);

                if (serviceRunning) {
                    // A running service without a license is stopped and treated as not running
                    // for the label updates below.
                    if (!LicenseChecker.isLicensed()) {
                        MockRouteClient.INSTANCE.stop();
                        serviceRunning = false;
                    }
                }
                // The fragment may be detached by the time the task finishes, so view updates are
                // skipped then.
                if (RouteFragment.this.isAdded()) {
                    serviceSwitchText.setText(serviceRunning
                            ? context.getString(R.string.f_fakeloc_btn_service_switch_stop)
                            : context.getString(R.string.f_fakeloc_btn_service_switch_start));
                    servicePauseText.setVisibility(
                            (serviceRunning && !MockRouteClient.INSTANCE.isMockFinished())
                                    ? View.VISIBLE
                                    : View.GONE);
                    servicePauseText.setText(
                            MockRouteClient.INSTANCE.isPaused()
                                    ? context.getString(R.string.f_route_btn_service_switch_resume)
                                    : context.getString(R.string.f_route_btn_service_switch_pause));
                    // 未授权时展示PRO状态
                    if (!LicenseChecker.isLicensed()) {
                        ProSnackbar.showProStatus(getView());
                        return;
                    }

                    final Snackbar snackbar;
                    // Precedence: a finished mock gets an indefinite snackbar with an OK action,
                    // then paused gets a long one, then plain running gets a short one; when the
                    // service is stopped, nothing is shown.
                    if (serviceRunning && MockRouteClient.INSTANCE.isMockFinished()) {
                        snackbar = ProSnackbar.createSnackbar(serviceSwitchText,
                                context.getString(R.string.f_route_hint_route_mock_finish),
                                Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("OK", new SnackbarDismissListener(snackbar));
                    } else if (serviceRunning && MockRouteClient.INSTANCE.isPaused()) {
                        snackbar = ProSnackbar.createSnackbar(serviceSwitchText,
                                context.getString(R.string.f_route_hint_route_mock_paused),
                                Snackbar.LENGTH_LONG);
                    } else if (serviceRunning) {
                        // Only reached when running, so the ternary always yields the running
                        // text.
                        snackbar = ProSnackbar.createSnackbar(serviceSwitchText,
                                serviceRunning ? context.getString(R.string.f_route_service_status_runing) : context.getString(R.string.f_route_service_status_norun),
                                Snackbar.LENGTH_SHORT);
                    } else {
                        return;
                    }
                    snackbar.show();
                }
            }
        };
        // The state refresh is skipped while the service switch button is disabled.
        if (serviceSwitchButton.isEnabled()) {
            task.execute();
        }
    }

    @Override
    public void onDestroyView() {

        // The panel is hidden before the fragment's views go away, since its decorView lives in
        // this fragment's layout.
        if (searchPanel != null && searchPanel.isShowing()) {
            searchPanel.hide();
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press to close search; false lets the host handle it.
        if (searchPanel != null && searchPanel.isShowing()) {
            searchPanel.hide();
            return true;
        }

        return false;
    }

    @Override
    public void performStep() {
        // Passing null opens the picker with no preset route, so a picked route follows the
        // new-route path in selectRoute.
        selectRoute(null);
    }

    /**
     * Shows the saved current route; an empty name hides the title row (targetName's parent),
     * while a null route clears all three texts but leaves that row's visibility unchanged.
     */
    public void updateRouteInfo() {
        final RoutePlan route = MockPrefs.shared.getCurrentRoute();
        if (route != null) {
            final View titleParent = (View) targetName.getParent();
            if (TextUtils.isEmpty(route.getName())) {
                titleParent.setVisibility(View.GONE);
                targetName.setText("");
            } else {
                targetName.setText(route.getName());
                titleParent.setVisibility(View.VISIBLE);
            }
            targetStart.setText(route.getStartPoint().name);
            targetEnd.setText(route.getEndPoint().name);
        } else {
            targetName.setText("");
            targetStart.setText("");
            targetEnd.setText("");
        }
    }

    public static void applyRoute(RouteFragment fragment, RoutePlan route, boolean replace) {
        // Routes are compared by their fastjson serialization, so a copy with identical content is
        // not stored again.
        boolean routeChanged = !JSON.toJSONString(MockPrefs.shared.getCurrentRoute()).equals(JSON.toJSONString(route));

        if (routeChanged)
            MockPrefs.shared.put(route, "current_route"); //  更新

        // A null route adds nothing to history and starts no mock, but the info panel is still
        // refreshed below.
        if (route != null) {
            //加入历史，排在置顶项之后
            if (MockPrefs.shared.addHistoryRoute(-1, route)) {
                final HeaderFooterAdapter adapter = fragment.historyAdapter;
                // Finds the first unpinned item (stickTime <= 0) at position i and inserts there,
                // after all pinned ones: for [pinned, pinned, unpinned], i is 2, index becomes 1
                // and then 2. With no unpinned item, or an empty list, index goes from -1 to 0, so
                // the route goes on top.
                int index = -1;
                final List<RoutePlan> list = adapter.items;
                int i = 0;
                while (i < list.size()) {
                    if (list.get(i).getStickTime() <= 0) {
                        index = i + -1;
                        break;
                    }
                    i++;
                }
                index++;
                adapter.addItem(index, route);
            }
            // Mocking starts only after the asynchronous service check in ApplyRouteTask succeeds.
            new ApplyRouteTask(fragment, route, replace).execute();
        }
        fragment.updateRouteInfo();
    }

    public void loadHistory() {
        new AsyncTask<String, Integer, List<RoutePlan>>() {
            @Override
            protected List<RoutePlan> doInBackground(String... params) {
                final List<RoutePlan> routes = MockPrefs.shared.getHistoryRoutes();

                if (routes != null) {
                    // Collections.sort is stable, so after reversing, unpinned routes (which
                    // compare equal) stay in reverse stored order, while pinned ones move to the
                    // front by stickTime.
                    Collections.reverse(routes);
                    Collections.sort(routes, new RouteStickComparator());
                }

                return routes;
            }

            @Override
            protected void onPostExecute(List<RoutePlan> history) {
                super.onPostExecute(history);

                final RouteHistoryAdapter routeFragmentadapter = historyAdapter;
                // Clearing first makes each load replace the whole list; this runs on the UI
                // thread.
                routeFragmentadapter.clearItems();
                routeFragmentadapter.addItems(history);
            }
        }.execute();
    }

    public void selectRoute(RoutePlan defaultRoute) {
        Intent intent;
        LResultActivity.ResultCallback nullStartCallBack = null;
        // The default-map index selects a name from maps_names; only an exact match with the Baidu
        // name uses the Baidu picker, and any other map uses Google.
        if (getResources().getStringArray(R.array.maps_names)[MockSettings.generalSettings.getDefaultMap()]
                .equals(getResources().getString(R.string.maps_name_baidu))) {
            intent = new Intent(context, BaiduSelectRouteActivity.class);
            // The route is passed by MemoryCache key rather than in the intent; the picker returns
            // its choice as a cache key under "selectedRoute".
            MemoryCache.put(defaultRoute, "defaultRoute");
            intent.putExtra("defaultRoute", "defaultRoute");
            nullStartCallBack = new LResultActivity.ResultCallback() {
                @Override
                public void onResult(Intent intent, int requestCode) {
                    final String selectedRoute = intent.getStringExtra("selectedRoute");
                    final RoutePlan route = (RoutePlan) MemoryCache.get(selectedRoute);

                    if (route != null) {
                        // Editing flow: if no route is current or the picked id differs, the pick
                        // is saved as current and history reloaded without starting a mock; when
                        // the id matches, it falls through to applyRoute.
                        if ((defaultRoute != null)) {
                            final RoutePlan currentRoute = MockPrefs.shared.getCurrentRoute();
                            if (!((currentRoute != null) && currentRoute.id.equals(route.id))) {
                                MockPrefs.shared.put(route, "current_route");
                                loadHistory();
                                return;
                            }
                        } else if (MockRouteClient.INSTANCE.isServiceRunning()) {
                            boolean added = MockPrefs.shared.addHistoryRoute(-1, route);
                            if (added)
                                historyAdapter.addItem(0, route);
                            return;
                        }

                        // Otherwise the pick becomes current and mocking starts, with replace set
                        // to false.
                        applyRoute(RouteFragment.this, route, false);
                    }
                }

                @Override
                public void onFailed() {

                }
            };
        } else {
            // Mirrors the Baidu branch; only the picker activity differs.
            intent = new Intent(context, GoogleSelectRouteActivity.class);
            MemoryCache.put(defaultRoute, "defaultRoute");
            intent.putExtra("defaultRoute", "defaultRoute");
            nullStartCallBack = new LResultActivity.ResultCallback() {
                @Override
                public void onResult(Intent intent, int requestCode) {
                    final String selectedRoute = intent.getStringExtra("selectedRoute");
                    final RoutePlan route = (RoutePlan) MemoryCache.get(selectedRoute);

                    if (route != null) {
                        if ((defaultRoute != null)) {
                            final RoutePlan currentRoute = MockPrefs.shared.getCurrentRoute();
                            if (!((currentRoute != null) && currentRoute.id.equals(route.id))) {
                                MockPrefs.shared.put(route, "current_route");
                                loadHistory();
                                return;
                            }
                        } else if (MockRouteClient.INSTANCE.isServiceRunning()) {
                            boolean added = MockPrefs.shared.addHistoryRoute(-1, route);
                            if (added)
                                historyAdapter.addItem(0, route);
                            return;
                        }

                        applyRoute(RouteFragment.this, route, false);
                    }
                }

                @Override
                public void onFailed() {

                }
            };
        }
        // A failed or cancelled pick does nothing, since onFailed is empty.
        LResultActivity.start(context, intent, nullStartCallBack);
    }

    /**
     * Called by MockRouteClient when a mock run ends; registered in onActivityCreated.
     */
    public final LocationCallback mockFinishListener = new LocationCallback() {
        @Override
        public void onMockFinished() {
            final RouteFragment routeFragment = RouteFragment.this;
            // When resumed, it updates the pause button and shows an indefinite snackbar;
            // otherwise it shows a long toast through the application instance, which does not
            // depend on this fragment's views.
            if (routeFragment.isResumed()) {
                routeFragment.servicePauseText.setVisibility(
                        (MockRouteClient.INSTANCE.isServiceRunning() && !MockRouteClient.INSTANCE.isMockFinished())
                                ? View.VISIBLE
                                : View.GONE);
                final Snackbar snackbar = ProSnackbar.createSnackbar(routeFragment.serviceSwitchText,
                        routeFragment.context.getString(R.string.f_route_hint_route_mock_finish),
                        Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("OK", new SnackbarDismissListener(snackbar));
                snackbar.show();
            } else {
                ToastUtils.show(MainApplication.instance, R.string.f_route_hint_route_mock_finish, Toast.LENGTH_LONG);
            }
        }
    };
}
