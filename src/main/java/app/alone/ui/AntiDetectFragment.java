package app.alone.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.SelectAppActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import java.util.ArrayList;
import java.util.List;

import app.antidetect.AntiDetectManager;
import app.common.adapter.HeaderFooterAdapter;
import app.common.search.SearchPanel;
import app.info.AppInfo;
import app.location.ProSnackbar;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.util.DensityUtils;
import dev.velrinor.fakelocation.R;

/**
 * Anti-detect page: the apps hidden from the other apps (antidetectSettings' current apps), a
 * switch that hands them to the hooked module's anti-detection, and search. HideRootFragment is
 * the same page over the hide-root list.
 */
public class AntiDetectFragment extends BaseFragment {
    public SearchPanel searchBar;
    public TextView switchText;
    public HeaderFooterAdapter<AppInfo> appAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_antidetect, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final PackageManager packageManager = context.getPackageManager();
        switchText = findCachedView(R.id.f_antidetect_tv_service_switch);
        findCachedView(R.id.f_antidetect_btn_service_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        appAdapter = new HeaderFooterAdapter<AppInfo>(context) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_antidetect_apps;
            }

            @Override
            public void bindItem(ItemViewHolder holder, int position, AppInfo app) {
                holder.setText(R.id.i_antdetect_apps_tv_name, app.getName());
                holder.setText(R.id.i_antdetect_apps_tv_packagename, app.getPackageName());
                try {
                    holder.setImage(packageManager.getApplicationIcon(app.getPackageName()), R.id.i_antdetect_apps_iv_icon);
                } catch (PackageManager.NameNotFoundException e) {
                    holder.setImage(getResources().getDrawable(R.drawable.ic_app_noexist), R.id.i_antdetect_apps_iv_icon);
                }
            }
        };
        RecyclerView list = findCachedView(R.id.f_antidetect_lrv_apps);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        list.setAdapter(appAdapter);

        ImageView searchButton = findCachedView(R.id.f_fakeloc_btn_search);
        searchBar = new SearchPanel(context);
        // Laid over the page: the panel goes into the search button's grandparent.
        searchBar.decorView = (ViewGroup) searchButton.getParent().getParent();
        searchBar.setPadding(0, DensityUtils.dpToPx(context, 6.0F));
        searchBar.setHint(getString(R.string.f_antidetect_search_hint));
        searchBar.searchListener = new SearchPanel.OnSearchListener() {
            @Override
            public void onSearch(String query) {
                appAdapter.getFilter().filter(query);
            }
        };
        searchButton.setOnClickListener(new ViewDelegateClickListener(this));
        reloadApps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a licence a running switch is turned off.
        if (isActive() && !LicenseChecker.isLicensed()) stop();
        showState();
        if (!LicenseChecker.isLicensed()) ProSnackbar.showProStatus(getView());
    }

    @Override
    public boolean onBackPressed() {
        if (searchBar != null && searchBar.isShowing()) {
            searchBar.hide();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (searchBar != null && searchBar.isShowing()) searchBar.hide();
        super.onDestroyView();
    }

    /** The host's FAB: the app picker, with the listed apps picked; its answer becomes the list. */
    @Override
    public void performStep() {
        Intent intent = new Intent(context, SelectAppActivity.class);
        intent.putExtra("isMultiSelect", true);
        intent.putParcelableArrayListExtra("defaultApps", new ArrayList<>(getApps()));
        LResultActivity.start(context, intent, new LResultActivity.ResultCallback() {
            @Override
            public void onResult(Intent data, int resultCode) {
                ArrayList<AppInfo> apps = data.getParcelableArrayListExtra("selectedApps");
                if (apps == null) return;
                saveApps(apps);
                reloadApps();
                // A running switch gets the new list at once.
                if (isActive()) start();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public void toggle() {
        if (isActive()) {
            stop();
        } else if (MockSettings.generalSettings.getMockMode(-1) != 0) {
            Snackbar.make(switchText, getString(R.string.f_alone_warn_need_root), Snackbar.LENGTH_LONG).show();
        } else if (!LicenseChecker.isLicensed()) {
            ProSnackbar.showProStatus(getView());
        } else if (!start()) {
            Snackbar.make(switchText, getString(R.string.f_alone_warn_need_root), Snackbar.LENGTH_LONG).show();
        }
        showState();
    }

    public void showState() {
        switchText.setText(getString(isActive() ? R.string.f_alone_btn_service_switch_stop : R.string.f_alone_btn_service_switch_start));
    }

    public void reloadApps() {
        appAdapter.clearItems();
        appAdapter.addItems(getApps());
    }

    // The page's list and mock; HideRootFragment puts its own in their place.

    public List<AppInfo> getApps() {
        return MockSettings.antidetectSettings.getCurrentApps();
    }

    public void saveApps(List<AppInfo> apps) {
        MockSettings.antidetectSettings.putObject(apps, "current_antidetect_apps");
    }

    public boolean isActive() {
        return AntiDetectManager.Holder.INSTANCE.isActive();
    }

    public boolean start() {
        return AntiDetectManager.Holder.INSTANCE.start();
    }

    public void stop() {
        AntiDetectManager.Holder.INSTANCE.stop();
    }
}
