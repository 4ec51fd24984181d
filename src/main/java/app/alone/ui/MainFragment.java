/*
 * Runs the main mock-location screen: it shows the chosen place, starts the mock service, mirrors
 * the joystick and cell-mock state, keeps a history list of places and opens a search panel.
 * onActivityCreated binds the views and listeners, then fills the labels and loads history;
 * onResume re-syncs the joystick switch and service label. Starting passes through location,
 * integrity, altitude/licence, feature-flag and permission checks before a background thread runs
 * the start task for the stored mock mode. Picking a place stores its id, inserts it into history
 * below the pinned entries and starts the service. Most state lives in the shared MockSettings
 * objects, not in the fragment.
 */
package app.alone.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.adapter.HeaderFooterAdapter;
import app.common.search.SearchPanel;
import app.config2.ConfigLoader;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.info.Place2;
import app.location.LocationHistoryAdapter;
import app.location.ProSnackbar;
import app.location.RockerController;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.util.DensityUtils;
import app.util.FloatingWindowManager;

import carbon.widget.ImageView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.common.googlemaps.activity.GoogleSelectLocationActivity;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;
import com.velrinor.lib.ads.widget.AdHtmlView;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.widget.LRecyclerView;

import dev.velrinor.fakelocation.R;

import java.util.Collections;
import java.util.List;

import app.common.CollectionUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.toast.ToastUtils;
import app.codec.ExpiryCodec;

public class MainFragment extends BaseFragment {

    public static final int FLAG_NONE = 0;

    /**
     * These view fields stay null until onActivityCreated assigns them, so the static helpers and
     * tasks that reach them need the view to exist.
     */
    public TextView countryText;
    public TextView addressText;
    public TextView latLongText;
    public SwitchCompat rockerSwitch;
    public View serviceSwitchButton;
    public ProgressBar progressBar;
    public TextView serviceSwitchText;
    public ImageView cellButton;
    public LRecyclerView historyList;
    public LocationHistoryAdapter historyAdapter;
    public SearchPanel searchPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_fakeloc,container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        countryText = findCachedView(R.id.f_fakeloc_tv_current_country);
        addressText = findCachedView(R.id.f_fakeloc_tv_current_address);
        latLongText = findCachedView(R.id.f_fakeloc_tv_current_latlong);
        rockerSwitch = findCachedView(R.id.f_fakeloc_sv_rocker);
        serviceSwitchButton = findCachedView(R.id.f_fakeloc_btn_service_switch);
        progressBar = findCachedView(R.id.f_fakeloc_pb_service_switch);
        serviceSwitchText = findCachedView(R.id.f_fakeloc_tv_service_switch);
        TextView cellText = findCachedView(R.id.f_fakeloc_tv_cell);
        cellButton = findCachedView(R.id.f_fakeloc_btn_cell);

        serviceSwitchButton.setOnClickListener(new ServiceToggleClickListener2(this));

        // The rocker is shown when its floating view is attached to the window
        View previewView = RockerController.InstanceHolder.instance.rockerView;
        WindowManager windowManager = FloatingWindowManager.windowManager;
        // The switch is on only when the joystick view exists, has a parent and is tracked in
        // floatingViews; any one missing leaves it off. Setting it before the listener is attached
        // keeps this first sync from reaching RockerSwitchListener.
        rockerSwitch.setChecked(previewView != null && previewView.getParent() != null && FloatingWindowManager.floatingViews.contains(previewView));
        rockerSwitch.setOnCheckedChangeListener(new RockerSwitchListener(this));
        findCachedView(R.id.f_fakeloc_ll_target_address).setOnClickListener(new LocationApplyClickListener(this));
        cellText.setOnTouchListener(new ForwardTouchListener(this));
        cellButton.setOnClickListener(new MockCellsClickListener(this));

        historyList = findCachedView(R.id.f_fakeloc_lrv_loc_history);
        historyAdapter = new LocationHistoryAdapter(context);
        historyAdapter.dataChangeListener = new HistoryEmptyListener(this);
        historyAdapter.clickListener = new LocationItemMenu(this);
        historyList.setAdapter(historyAdapter);
        historyList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        android.widget.ImageView searchButton = findCachedView(R.id.f_fakeloc_btn_search);
        searchPopup = new SearchPanel(getActivity());
        // The search panel is hosted in the search button's grandparent, so that layout level must
        // stay a ViewGroup.
        searchPopup.decorView = (ViewGroup)searchButton.getParent().getParent();
        // The 6 dp value becomes pixels for the screen density, for example 18 px at density 3.0.
        searchPopup.setPadding(0,DensityUtils.dpToPx(context,6.0F));
        searchPopup.setHint(getString(R.string.f_fakeloc_search_hint));
        searchPopup.searchListener = new SearchQueryListener2(this);
        searchButton.setOnClickListener(new ViewClickListener(this));

        final View suggestLayout = findCachedView(R.id.f_fakeloc_ll_suggest);
        AdHtmlView adtv = findCachedView(R.id.f_fakeloc_ll_suggest_adtv);
        adtv.setOnAdLoadListener(new AdLoadListener(suggestLayout));
        adtv.setKeepDatas(true);
        adtv.setShowder("dev.example.fakelocation:fragment:mockloc");
        System.currentTimeMillis();

        // Labels are filled from the stored place at once, while history loads off the main
        // thread.
        refreshLocationInfo();
        loadHistory();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so an open search panel closes first and the
        // screen stays.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.hide();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The panel is hidden before the view goes, so it does not stay shown over a layout being
        // torn down.
        if (searchPopup != null && searchPopup.isShowing()) searchPopup.hide();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onReselected() {}

    @Override
    public void onResume() {
        super.onResume();
        View previewView = RockerController.InstanceHolder.instance.rockerView;
        WindowManager windowManager = FloatingWindowManager.windowManager;
        // Here the listener is already attached, so a state change since the last sync reaches
        // RockerSwitchListener.
        rockerSwitch.setChecked(previewView != null && previewView.getParent() != null && FloatingWindowManager.floatingViews.contains(previewView));
        // A disabled button means a start is in progress, so the status check is skipped and the
        // label is not overwritten mid-start.
        if (serviceSwitchButton.isEnabled()) new checkServiceTask().execute();
    }

    @Override
    public void performStep() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String[] items = new String[]{
                getString(R.string.f_fakeloc_add_location_from_select),
                getString(R.string.f_fakeloc_add_location_from_capture),
                getString(R.string.f_fakeloc_add_location_from_import),
        };
        // The three items reach DialogChoiceListener as indexes 0 to 2 in this order, so
        // reordering the array changes which action each entry runs.
        builder.setItems(items,new DialogChoiceListener(this));
        builder.show();
    }

    /**
     * ignoreAltitude is true only when the altitude dialog re-enters this method, so the second
     * pass skips that check and runs the rest again.
     */
    public void startMockService(boolean ignoreAltitude) {
        View target = serviceSwitchButton;
        Place2 currentAddress = MockSettings.addressSettings.getCurrentLocation();

        // With no place chosen, the method returns before the button is disabled, so nothing has
        // to be restored.
        if (currentAddress == null) {
            ProSnackbar.createSnackbar(target, getString(R.string.f_fakeloc_hint_please_select_location), Snackbar.LENGTH_LONG).show();
            return;
        }

        // Integrity check: do nothing when the check fails or the app was repackaged
        try {if(ExpiryCodec.getStatus()!=0 || !"dev.velrinor.fakelocation".equals(getActivity().getPackageName())) return;}catch (Throwable ignored){System.exit(0);}

        // The dialog appears only on a first pass for a place with non-zero altitude when no
        // licence is present; an altitude of 0.0 or a licence goes straight on.
        if (!ignoreAltitude && currentAddress.getAltitude() != 0.0 && !LicenseChecker.isLicensed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.f_fakeloc_d_lomit_altitude_title));
            builder.setMessage(getString(R.string.f_fakeloc_d_lomit_altitude_msg));
            builder.setPositiveButton(getString(R.string.f_fakeloc_d_lomit_altitude_btn_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startMockService(true);
                }
            });
            builder.setNegativeButton(getString(R.string.f_fakeloc_d_lomit_altitude_btn_unlockpro), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CollectionUtils.startPage(CollectionUtils.getTopActivity(),"renewal");
                }
            });
            builder.show();
            return;
        }

        // The button is disabled and progress shown before the mode branches, and each early
        // return below restores both; the start tasks receive the button.
        serviceSwitchButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // The mode defaults to 0; mode 0 is gated by the mock_loc flag, mode 1 by mock_loc_noroot,
        // and any other value only shows the unknown-mode snackbar.
        int startMethod = MockSettings.generalSettings.getMockMode(0);
        if (startMethod == 0) {
            if (!ConfigLoader.isFuncAllowed("mock_loc")) {
                progressBar.setVisibility(View.GONE);
                serviceSwitchButton.setEnabled(true);
                return;
            }

            new Thread(new StartMockTask(this, serviceSwitchButton, MockSettings.addressSettings.getCurrentLocation())).start();

        } else if (startMethod == 1) {
            if (!ConfigLoader.isFuncAllowed("mock_loc_noroot")) {
                progressBar.setVisibility(View.GONE);
                serviceSwitchButton.setEnabled(true);
                return;
            }

            // Without fine location the request is made, the UI is restored and the method
            // returns, so the user taps again after granting.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                progressBar.setVisibility(View.GONE);
                serviceSwitchButton.setEnabled(true);
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
                ToastUtils.show(context, getString(R.string.a_baidu_select_location_hint_permission), Toast.LENGTH_SHORT);
                return;
            }

            // The notification request is not awaited; the start task runs whether or not it is
            // granted.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);

            new Thread(new StartNoRootTask(this, serviceSwitchButton, MockSettings.addressSettings.getCurrentLocation())).start();
        } else {
            ProSnackbar.createSnackbar(target, getString(R.string.f_fakeloc_hint_unknown_mode), Snackbar.LENGTH_LONG).show();
        }

    }

    /** Reads the mock's state into the start/stop button, as on resume. */
    public void refreshServiceState() {
        new checkServiceTask().execute();
    }

    public void refreshLocationInfo() {
        Place2 currentLocation = MockSettings.addressSettings.getCurrentLocation();
        if (currentLocation != null) {
            // A place in city "Paris", country "France" shows "Paris • France".
            countryText.setText(currentLocation.city + " • " + currentLocation.country);
            // An empty name falls back to the address.
            addressText.setText(TextUtils.isEmpty(currentLocation.name)?currentLocation.getAddress():currentLocation.getName());
            // Both coordinates are cast to float, so they print with about seven significant
            // digits.
            latLongText.setText((float) currentLocation.getLatitude() + "," + (float) currentLocation.getLongitude());
            // Unlike the tint set after a service check, this one needs no licence, only cell
            // mocking enabled and nearby cells on the place.
            boolean cellOK = MockSettings.generalSettings.isMookCell() && CollectionUtils.isNotEmpty(currentLocation.getNearbyCells());
            cellButton.setTint(getResources().getColor(cellOK ? R.color.colorPrimary : R.color.font_color_hint));
        } else {
            // With no place the labels show placeholders and the cell tint keeps its last colour.
            countryText.setText("NONE" + " • " + "NONE");
            addressText.setText("NONE");
            latLongText.setText("0.00,0.00");
        }
    }
    
    public void loadHistory() {
        new AsyncTask<String,Integer,List<Place2>>() {
            @Override
            protected List<Place2> doInBackground(String... strings) {
                // The list is reversed and sorted in place; Collections.sort is stable, so entries
                // StickTimeComparator ranks equal keep the reversed stored order.
                List<Place2> historyList = MockSettings.addressSettings.getHistoryLocations();
                Collections.reverse(historyList);
                Collections.sort(historyList, new StickTimeComparator());
                return historyList;
            }
            @Override
            protected void onPostExecute(List<Place2> list) {
                super.onPostExecute(list);
                // Clearing first makes each load replace the adapter's items instead of appending
                // duplicates.
                historyAdapter.clearItems();
                historyAdapter.addItems(list);
            }
        }.execute();
    }

    public static void startSelectLocation(MainFragment fragment, Place2 place) {
        // The default-map setting is an index into maps_names; a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] mapsEntries = fragment.getResources().getStringArray(R.array.maps_names);
        int index = MockSettings.generalSettings.getDefaultMap();

        Intent intent;
        LResultActivity.ResultCallback listener;
        // The picker is chosen by comparing the entry's text with the Baidu map name, so any other
        // entry opens the Google picker; both get the place as defaultAddress.
        if(mapsEntries[index].equals(fragment.getResources().getString(R.string.maps_name_baidu))) {
            intent = new Intent(fragment.context, BaiduSelectLocationActivity.class);
            int defaultMode = BaiduSelectLocationActivity.DEFAULT_MODE;
            intent.putExtra("defaultAddress",place);
            listener = new BaiduSelectResultListener(fragment);
        } else {
            intent = new Intent(fragment.context, GoogleSelectLocationActivity.class);
            intent.putExtra("defaultAddress",place);
            listener = new BaiduSelectResultListener(fragment);
        }
        LResultActivity.start(fragment.context,intent,listener);
    }

    public static void selectLocation(MainFragment fragment, Place2 place) {
        String id = place == null ? null : place.id;
        // A null place writes a null id, clearing the current location, and then only the labels
        // refresh, showing the placeholders.
        MockSettings.addressSettings.putString2("current_mock_location_id", id);
        if (place != null) {
            // The adapter is updated only when addLocation reports true, so the list and stored
            // history change together.
            if (MockSettings.addressSettings.addLocation(-1, place)) {
                HeaderFooterAdapter adapter = fragment.historyAdapter;
                List items = adapter.items;
                // Insert the new location right after the pinned entries
                int index = items.size();
                // The new place goes before the first entry with stick time 0 or less; for stick
                // times [5, 3, 0, 0] it lands at index 2, and if every entry is pinned it is
                // appended.
                for (int i = 0; i < items.size(); i++) {
                    if (((Place2) items.get(i)).getStickTime() <= 0 ) {
                        index = i;
                        break;
                    }
                }
                adapter.addItem(index, place);
            }
            // Selecting a place also starts mocking it, after the list update.
            new MockServiceStartTask(fragment, place).execute();
        }

        fragment.refreshLocationInfo();
    }

    /**
     * Counts the mock as running only when the location manager is mocking and the route client is
     * not paused, then updates the button and cell tint on the main thread.
     */
    private class checkServiceTask extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            return MockLocationManager.InstanceHolder.instance.isMocking() && !MockRouteClient.INSTANCE.isPaused();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The result can arrive after the fragment is detached, when context and resources are
            // no longer usable, so the update is dropped.
            if (!isAdded()) return;
            serviceSwitchText.setText(context.getString(aBoolean ? R.string.f_fakeloc_btn_service_switch_stop : R.string.f_fakeloc_btn_service_switch_start));
            if (aBoolean) ProSnackbar.createSnackbar(serviceSwitchText, context.getString(aBoolean ? R.string.f_fakeloc_service_status_runing : R.string.f_fakeloc_service_status_norun), Snackbar.LENGTH_SHORT).show();
            Place2 currentAddress = MockSettings.addressSettings.getCurrentLocation();
            // This tint, unlike the one in refreshLocationInfo, also needs a licence, so the icon
            // can change colour after a status check.
            boolean cellOK = 
                    LicenseChecker.isLicensed() && 
                    MockSettings.generalSettings.isMookCell() &&
                    currentAddress != null && 
                    CollectionUtils.isNotEmpty(currentAddress.getNearbyCells());
            
            cellButton.setTint(getResources().getColor(cellOK ? R.color.colorPrimary : R.color.font_color_hint));
            // With the state known, asks for keep-alive when the joystick or a no-root mock runs.
            serviceSwitchButton.post(new KeepAliveCheckRunnable(MainFragment.this));
        }
    }
}
