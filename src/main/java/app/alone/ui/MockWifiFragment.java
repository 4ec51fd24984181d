/*
 * Screen for choosing and mocking a wifi network. onActivityCreated binds the views, wires this
 * package's listener classes to them, starts LoadCurrentWifiTask and fills the history adapter
 * from storage, newest first. onResume checks off the main thread whether MockService runs, stops
 * it when unlicensed, and updates the switch label and snackbars. The listeners reach the public
 * view and adapter fields directly. HistoryItemListener makes a network current through the static
 * applyWifi.
 */
package app.alone.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.SelectWifiActivity;
import com.velrinor.lib.ads.widget.AdHtmlView;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.widget.LRecyclerView;

import app.common.search.SearchPanel;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.info.WifiNetwork;
import app.location.ProSnackbar;
import app.mockservice.MockService;
import app.util.DensityUtils;

import dev.velrinor.fakelocation.R;

import java.util.Collections;
import java.util.List;

public class MockWifiFragment extends BaseFragment {
   public static final int NO_POSITION = 0;
   public ProgressBar progressBar;
   public LRecyclerView historyList;
   public TextView ssidText;
   public TextView bssidText;
   public View switchButton;
   public TextView statusText;
   public SearchPanel searchView;
   /**
    * HistoryItemListener, WifiListEmptyListener and SearchTextListener read and change this
    * adapter directly; its rows run newest first.
    */
   public WifiHistoryAdapter historyAdapter;

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_main_fake_wifi, container, false);
   }

   @Override
   public void onActivityCreated(final Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      ssidText = findCachedView(R.id.f_fakewifi_tv_current_wifi_ssid);
      bssidText = findCachedView(R.id.f_fakewifi_tv_current_wifi_bssid);
      switchButton = findCachedView(R.id.f_fakewifi_btn_service_switch);
      progressBar = findCachedView(R.id.f_fakewifi_pb_service_switch);
      statusText = findCachedView(R.id.f_fakewifi_tv_service_switch);
      // Listeners take this fragment and read its public fields, so those fields are assigned
      // before the listeners are attached.
      switchButton.setOnClickListener(new ServiceSwitchClickListener(this));
      findCachedView(R.id.f_fakewifi_ll_target_wifi).setOnClickListener(new SelectWifiClickListener(this));
      historyList = findCachedView(R.id.f_fakewifi_lrv_history);
      historyAdapter = new WifiHistoryAdapter(context);
      historyAdapter.dataChangeListener = new WifiListEmptyListener(this);
      historyAdapter.clickListener = new HistoryItemListener(this);
      historyList.setAdapter(historyAdapter);
      historyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
      final ImageView searchButton = findCachedView(R.id.f_fakeloc_btn_search);
      searchView = new SearchPanel(getActivity());
      // The cast assumes the search button's grandparent is a ViewGroup.
      searchView.decorView = (ViewGroup) searchButton.getParent().getParent();
      searchView.setPadding(0, DensityUtils.dpToPx(context, 6.0f));
      searchView.setHint(getString(R.string.f_wifi_search_hint));
      searchView.searchListener = new SearchTextListener(this);
      searchButton.setOnClickListener(new SearchClickListener2(this));
      final View suggestView = findCachedView(R.id.f_fakewifi_ll_suggest);
      final AdHtmlView suggestTextView = findCachedView(R.id.f_fakewifi_ll_suggest_adtv);
      suggestTextView.setOnAdLoadListener(new AdLoadListener(suggestView));
      suggestTextView.setKeepDatas(true);
      suggestTextView.setShowder("dev.example.fakelocation:fragment:mockwifi");

      // The task only reads the service state off the main thread; the history below is loaded
      // synchronously.
      new LoadCurrentWifiTask(this).execute(new String[0]);
      List<WifiNetwork> history = MockSettings.wifiSettings.getHistoryWifis();
      // Stored history is reversed so the newest entry is row 0, matching applyWifi, which inserts
      // new entries at row 0.
      Collections.reverse(history);
      this.historyAdapter.clearItems();
      this.historyAdapter.addItems(history);
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onDestroyView() {
      // An open search panel is hidden before the fragment's views are destroyed.
      if (null != searchView && searchView.isShowing()) {
         searchView.hide();
      }
      super.onDestroyView();
   }

   @Override
   public void onResume() {
      super.onResume();
      final AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
         @Override
         protected Boolean doInBackground(String... params) {
            return MockService.Holder.INSTANCE.isRunning();
         }

         @Override
         protected void onPostExecute(Boolean mocking) {
            super.onPostExecute(mocking);
            // Without a license a running service is stopped
            if (mocking && !LicenseChecker.isLicensed()) {
               MockService.Holder.INSTANCE.stop();
               mocking = false;
            }
            final MockWifiFragment page = MockWifiFragment.this;
            // The unlicensed stop above runs even when the fragment is detached; only the UI
            // updates are skipped.
            if (!page.isAdded()) {
               return;
            }
            page.statusText.setText(mocking ? page.context.getString(R.string.f_fakeloc_btn_service_switch_stop) : page.context.getString(R.string.f_fakeloc_btn_service_switch_start));
            if (!LicenseChecker.isLicensed()) {
               ProSnackbar.showProStatus(page.getView());
               return;
            }

            Snackbar snackbar;
            // Not running with getMockMode(-1) other than 0 gives the long root warning. Not
            // running in mode 0 returns with no snackbar. Running gives the short status message.
            if (!mocking && MockSettings.generalSettings.getMockMode(-1) != 0) {
               snackbar = ProSnackbar.createSnackbar(page.statusText, page.context.getString(R.string.f_fakewifi_warn_need_root), Snackbar.LENGTH_LONG);
            } else {
               if (!mocking) {
                  return;
               }

               snackbar = ProSnackbar.createSnackbar(page.statusText, mocking ? page.context.getString(R.string.f_fakewifi_service_status_runing) : page.context.getString(R.string.f_fakewifi_service_status_norun), Snackbar.LENGTH_SHORT);
            }
            snackbar.show();
         }
      };
      // The check is skipped while ServiceSwitchClickListener keeps the switch disabled during a
      // start.
      if (switchButton.isEnabled()) {
         task.execute(new String[0]);
      }
   }

   @Override
   public void performStep() {
      // Opens the wifi picker with no default network, unlike SelectWifiClickListener, which
      // passes the current one; the result goes to WifiSelectResultListener.
      Intent intent = new Intent(this.context, (Class<?>) SelectWifiActivity.class);
      intent.putExtra("defaultWifi", (Parcelable) null);
      LResultActivity.start(this.context, intent, new WifiSelectResultListener(this));
   }

   @Override
   public boolean onBackPressed() {
      // Back is consumed only when it closes an open search panel.
      if (null == searchView || !searchView.isShowing()) return false;
      searchView.hide();
      return true;
   }

   // Saves the wifi as the current one, adds it to the history and hands it to the service
   public static void applyWifi(MockWifiFragment fragment, WifiNetwork wifi) {
      // The current wifi is stored first, null included, so passing null clears it.
      MockSettings.wifiSettings.putObject(wifi, "current_mock_wifi");
      // A top row is inserted only when addWifi returns true; null never enters the history.
      if (null != wifi && MockSettings.wifiSettings.addWifi(-1, wifi)) {
         fragment.historyAdapter.addItem(0, wifi);
      }
      // The service task runs in every case, null included.
      new ServiceStateTask2(fragment, wifi).execute(new String[0]);
   }

}
