package app.alone.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.SelectAppActivity;
import com.velrinor.lib.ads.widget.AdHtmlView;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.widget.LRecyclerView;

import dev.velrinor.fakelocation.R;

import java.util.ArrayList;
import java.util.List;

import app.info.AppInfo;
import app.info.MockAppInfo;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.location.ProSnackbar;
import app.mocklocation2.MockLocationManager;
import app.mocklocation2.MockRouteClient;
import app.common.search.SearchPanel;
import app.common.CollectionUtils;
import app.util.DensityUtils;
import app.mockservice.MockService;

/**
 * Alone mode screen: a start/stop switch, the selected apps with their mock functions, search, and
 * a suggestion area.
 */
public class AloneFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    public PackageManager packageManager;

    public View switchButton;
    public TextView switchText;

    public LRecyclerView appList;

    public AppListAdapter appAdapter;
    public SearchPanel searchPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_alone, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Back closes an open search panel first and consumes the press. Otherwise it returns false
     * and the host handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (searchPanel != null && searchPanel.isShowing()) {
            searchPanel.hide();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// Must be set before reloadApps, because binding rows loads icons through this manager.
		packageManager = getActivity().getPackageManager();

        TextView orgNameTextView = (TextView) findCachedView(R.id.f_alone_tv_current_app_name);
        TextView orgPackageNameTextView = (TextView) findCachedView(R.id.f_alone_tv_current_app_packagename);
        switchButton = findCachedView(R.id.f_alone_btn_service_switch);
        ProgressBar switchProgress = (ProgressBar) findCachedView(R.id.f_alone_pb_service_switch);
        switchText = (TextView) findCachedView(R.id.f_alone_tv_service_switch);
        TextView appCountTextView = (TextView) findCachedView(R.id.f_alone_tv_selectapp_count);

        switchButton.setOnClickListener(new ServiceToggleListener(this));
        findCachedView(R.id.f_alone_ll_target_app).setOnClickListener(new NoOpClickListener());

        appList = (LRecyclerView) findCachedView(R.id.f_alone_lrv_apps);
		appAdapter = new AppListAdapter(this, context);
		// Listeners are attached before reloadApps, so any change notification from the first load
		// reaches them.
		appAdapter.dataChangeListener = new ListChangeListener(this);
        appAdapter.clickListener = new AppItemActionListener(this);

        appList.setAdapter(appAdapter);
        appList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        ImageView searchButton = (ImageView) findCachedView(R.id.f_fakeloc_btn_search);
        searchPanel = new SearchPanel(getActivity());
        // The panel attaches to the search button's grandparent, so changing the layout nesting
        // moves where it appears.
        searchPanel.decorView = (ViewGroup) searchButton.getParent().getParent();
        searchPanel.setPadding(0, DensityUtils.dpToPx(context, 6.0F));
        searchPanel.setHint(getString(R.string.f_alone_search_hint));
        searchPanel.searchListener = new SearchQueryListener(this);

        searchButton.setOnClickListener(new SearchClickListener(this));

        View adLayout = findCachedView(R.id.f_alone_ll_suggest);
        AdHtmlView adHtmlView = (AdHtmlView) findCachedView(R.id.f_alone_ll_suggest_adtv);
        adHtmlView.setOnAdLoadListener(new AdLoadListener(adLayout));
        adHtmlView.setKeepDatas(true);
        adHtmlView.setShowder("dev.example.fakelocation:fragment:alone");

        // Fills the list from saved settings once the views and adapter exist.
        reloadApps();
    }

    @Override
    public void onResume() {
        super.onResume();
        MockSettings.AloneSettings settings = MockSettings.aloneSettings;
		// A running service without a license is switched off and saved before the label is set,
		// so the label matches the stored state.
		boolean serviceRunState = settings.isAloneEnabled();
		if(serviceRunState && !LicenseChecker.isLicensed()) {
			settings.putBoolean2("alone_mock_switch", false);
			serviceRunState = false;
		}
        switchText.setText(getString(serviceRunState? R.string.f_alone_btn_service_switch_stop: R.string.f_alone_btn_service_switch_start));
        if (!LicenseChecker.isLicensed()) {
            ProSnackbar.showProStatus(getView());
        } else {
			// The root warning appears only for licensed users whose service is off.
			if(!serviceRunState && MockSettings.generalSettings.getMockMode(-1) != 0) {
				Snackbar.make(switchText, getString(R.string.f_alone_warn_need_root), Snackbar.LENGTH_LONG).show();
			}
		}
    }

    @Override
    public void onDestroyView() {
        // The panel is hidden before the fragment's views go away.
        if (searchPanel != null && searchPanel.isShowing()) {
            searchPanel.hide();
        }
        super.onDestroyView();
    }

    @Override
    public void performStep() {
        Intent intent = new Intent(context, SelectAppActivity.class);
        int requestCode = SelectAppActivity.SELECT_APP_REQUEST_CODE;
        intent.putExtra("isMultiSelect", true);
        // Multi-select picker. The list built in the try block is local to it; only the
        // package-name list below is sent as suggestApps.
        intent.putParcelableArrayListExtra("defaultApps", CollectionUtils.toArrayList(null));
        try {
            ArrayList<AppInfo> suggestList = new ArrayList<>();
            ApplicationInfo suggestInfo = packageManager.getApplicationInfo("com.google.android.gms", 0);
            suggestList.add(new AppInfo((String) suggestInfo.loadLabel(packageManager), suggestInfo.packageName));
        } catch (PackageManager.NameNotFoundException e) {}
        ArrayList<String> suggestList = new ArrayList<>();
        suggestList.add("com.google.android.gms");
        requestCode = SelectAppActivity.SELECT_APP_REQUEST_CODE;
        intent.putStringArrayListExtra("suggestApps", suggestList);
        LResultActivity.start(
            context,
            intent,
            new SelectAppResultCallback(this)
        );
    }

    // Hands the per-function app lists to the mock services, or clears them when alone mode is off
    public static void applyMockState() {
		MockSettings.AloneSettings settings = MockSettings.aloneSettings;
		boolean enabled = settings.isAloneEnabled();
		MockService wifiManager = MockService.Holder.INSTANCE;
		if (enabled) {
			// Without a license nothing is pushed while enabled, so the services keep whatever
			// lists they already hold.
			if (!LicenseChecker.isLicensed()) return;
			MockRouteClient routeClient = MockRouteClient.INSTANCE;
			// Route and location are exclusive. A running route client gets the route apps;
			// otherwise the location manager gets the location apps. Wifi always gets its own
			// list.
			if (routeClient.isRunning()) {
				routeClient.setAllowedPackages(settings.getAppsForFunc("mock_route"));
			} else {
				MockLocationManager.InstanceHolder.instance.setAllowedPackages(settings.getAppsForFunc("mock_location"));
			}
			wifiManager.setAllowedPackages(settings.getAppsForFunc("mock_wifi"));
		} else {
			// When alone mode is off, every service receives null.
			MockRouteClient.INSTANCE.setAllowedPackages(null);
			MockLocationManager.InstanceHolder.instance.setAllowedPackages(null);
			wifiManager.setAllowedPackages(null);
		}
    }

	public void reloadApps() {
		List<MockAppInfo> aloneApps = MockSettings.aloneSettings.getAloneApps();
        // Replaces the whole list with the saved apps on every call.
        appAdapter.clearItems();
        appAdapter.addItems(aloneApps);
	}
}
