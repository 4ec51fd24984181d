/*
 * Shows the user's pro-account status and lets them buy or renew it. onCreate wires the screen's
 * click listeners, hides feature rows that ConfigLoader disallows, and loads the goods list with
 * an asynchronous Retrofit call, or finishes when "pro" is disallowed. It then opens a
 * BillingSession and queries purchase history once the billing client is connected. onResume first
 * redraws the user section from the locally stored LoginSession, then asks the server for fresh
 * data. Network callbacks hand results back to the UI thread through runnable classes that hold
 * this activity, and all view lookups go through the viewCache memo.
 */
package com.velrinor.fakelocation.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrinor.lib.ads.widget.AdTextView;
import com.velrinor.lib.factory.widget.LRecyclerView;

import dev.velrinor.fakelocation.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.net.ApiResponse;

import base.BaseActivity;

import app.toast.ToastUtils;

import app.api2.ApiClient;
import app.api3.RenewalApi;
import app.api3.UserApi;
import app.billing.BillingSession;
import app.billing.DelegatingBillingResultListener;
import app.billing.OnReadyRunner;
import app.billing.PurchaseHistoryQuery;
import app.config2.ConfigLoader;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.dialog.ResubmitDialog;
import app.info.AppInfoBase;
import app.info.LoginSession;
import app.location.select.PurchaseClickListener;
import app.map.listener.GoodsAdapter;
import app.map.listener.RenewalClickListener;
import app.map.listener.RenewalMessageTask;
import app.map.listener.RenewalProgressCallback;
import app.map.listener.RenewalPurchaseCallback;
import app.map.listener.RenewalRetrofitCallback;
import app.model.RenewalGoodsRequest;
import app.model.UserInfoRequest;
import app.util.FileMd5Utils;
import app.util.ViewUtils;
import app.location2.TaskRunnable;

public final class RenewalActivity extends BaseActivity {
    /**
     * Holds resource id to view lookups made by getCachedView. Missing views are never stored, so
     * a bad id costs a fresh findViewById on each call.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();
    /**
     * Stays null until onCreate builds it, so getSelectedGoods must not run before onCreate.
     */
    public GoodsAdapter goodsAdapter = null;
    /**
     * Billing session whose client state decides, in onCreate, whether purchase history is queried
     * at once or after connecting.
     */
    public BillingSession renewalPresenter;
    /**
     * Position in goodsAdapter that getSelectedGoods reads. As an int field it starts at 0, the
     * first item.
     */
    public int selectedGoodsIndex;
    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renewal);

        // Banner Ad
        AdTextView tvAd = ((AdTextView) getCachedView(R.id.a_renewal_adtv));
        // The ad view reports load events to a RenewalProgressCallback that holds this activity.
        tvAd.setOnAdLoadListener(new RenewalProgressCallback(this));
        // The tag is the package name with ".renewal" appended, so a package "a.b" gives
        // "a.b.renewal".
        tvAd.setShowder(getPackageName() + ".renewal");

        // Init Goods List
        goodsAdapter = new GoodsAdapter(this, appContext);
        // RecyclerView only allows stable ids to be switched on while the adapter has no
        // observers. That is why this call comes before setAdapter below.
        goodsAdapter.setHasStableIds(true);
        // Item clicks go to their own RenewalPurchaseCallback instance, separate from the one
        // given to the billing session further down.
        goodsAdapter.clickListener = new RenewalPurchaseCallback(this);
        ((LRecyclerView)this.getCachedView(R.id.a_renewal_lrv_goods)).setLayoutManager(new LRecyclerView.WrapContentLinearLayoutManager());
        ((LRecyclerView)this.getCachedView(R.id.a_renewal_lrv_goods)).setAdapter(goodsAdapter); // 设置adapter
        ((TextView)getCachedView(R.id.a_renewal_btn_reload_goods)).setOnClickListener(new RenewalClickListener(this, 0)); // 刷新商品
        ((Button) getCachedView(R.id.a_renewal_btn_trypro)).setOnClickListener(new RenewalClickListener(this, 1)); // 立即试用
        ((Button) getCachedView(R.id.a_renewal_btn_contact_developer)).setOnClickListener(new RenewalClickListener(this, 2)); // 联系开发者
        ((ImageView) getCachedView(R.id.a_renewal_btn_pay_ali_hint)).setOnClickListener(new PurchaseClickListener(2));
        ((LinearLayout) getCachedView(R.id.a_renewal_faq)).setOnClickListener(new RenewalClickListener(this, 3));
        ((LinearLayout) getCachedView(R.id.a_renewal_faq_pay)).setOnClickListener(new RenewalClickListener(this, 4));

        // 根据后台功能配置显示功能列表
        if (!ConfigLoader.isFuncAllowed("mock_cells")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_cells)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("rocker")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_joystick)).setVisibility(View.GONE);
        }
        // The route row stays visible if either the root or the no-root route feature is allowed.
        // It is hidden only when both are disallowed.
        if (!ConfigLoader.isFuncAllowed("mock_route") && !ConfigLoader.isFuncAllowed("mock_route_noroot")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_route)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("mock_steps")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_steps)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("mock_wifi")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_wifi)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("mock_gps_signal")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_gpssignal)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("mock_sim")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_mock_sim)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("cap_loc")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_loccap)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("mock_alone")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_alone)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("antidetect")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_antidetection)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("hideroot")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_hideroot)).setVisibility(View.GONE);
        }
        if (!ConfigLoader.isFuncAllowed("diypackage")) {
            ((LinearLayout) getCachedView(R.id.l_pro_abilty_item_diypackage)).setVisibility(View.GONE);
        }

        // Goods Load
        if (ConfigLoader.isFuncAllowed("pro")) {
            // The same reload button is passed in, so loadGoods can disable it while the request
            // is pending.
            TextView tvBtnLoadGoods = (TextView)getCachedView(R.id.a_renewal_btn_reload_goods);
            this.loadGoods(tvBtnLoadGoods);
        }
        else {
            // finish() only schedules the close. The billing setup below still runs in this same
            // call.
            this.finish(); // 未开放购买和功能，直接退出
        }


        // 应用内支付
        renewalPresenter = new BillingSession(this);
        renewalPresenter.listener = new RenewalPurchaseCallback(this);
        // The history query is built once and used on either path below.
        PurchaseHistoryQuery phq = new PurchaseHistoryQuery(renewalPresenter);
        // 已连接(状态2)时直接查询，否则连接后再查询
        if (renewalPresenter.billingClient.getConnectionState() == 2) {
            phq.run();
        }
        else {
            OnReadyRunner onReadyRunner = new OnReadyRunner(renewalPresenter, phq);
            DelegatingBillingResultListener drl = new DelegatingBillingResultListener(onReadyRunner);
            renewalPresenter.billingClient.startConnection(drl);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.a_renewal, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_refresh:
                // Refresh re-fetches the user, which does nothing when no user is stored. It also
                // always reloads the goods list.
                this.fetchUserInfo(); // 从服务器获取用户信息
                TextView tvBtnLoadGoods = (TextView)getCachedView(R.id.a_renewal_btn_reload_goods);
                this.loadGoods(tvBtnLoadGoods);
                return true;

            case R.id.action_contact_developer:

                try {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@developer.example"});
                    email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.a_main_feedback_email_title));
                    String hint = getString(R.string.a_main_feedback_email_content_hint);
                    String appName = getString(R.string.app_name);
                    // The app id is the MD5 of the installed APK file at sourceDir, so it
                    // identifies the exact package bytes on the device.
                    String appId = FileMd5Utils.md5Of(new File(getApplicationInfo().sourceDir));
                    String identity;
                    if (MockSettings.userSettings.hasUserInfo()) {
                        LoginSession userInfo = MockSettings.userSettings.getUserInfo();
                        // String concatenation turns a null session into the text "null". So if
                        // hasUserInfo is true but getUserInfo returns null, the line reads "null"
                        // rather than "NOT LOGIN".
                        identity = "" + (userInfo != null ? userInfo.getLoginName() : null);
                    } else {
                        identity = "NOT LOGIN";
                    }
                    // The body starts with the hint and blank lines left for the user's message.
                    // Diagnostic lines follow: licence flag as 1 or 0, mock mode read with default
                    // 0, SDK level, device model and the supported ABIs.
                    email.putExtra(Intent.EXTRA_TEXT,
                            hint
                                    + "\n...\n\n\n\n\n\n"
                                    + "\n- App Name: " + appName
                                    + "\n- App Version: 1.3.5(1588)"
                                    + "\n- App Flavor: PLAY"
                                    + "\n- App ID: " + appId
                                    + "\n- Use Identity: " + identity + " / " + (LicenseChecker.isLicensed() ? "1" : "0")
                                    + "\n- Pak Name: " + getPackageName()+ ""
                                    + "\n- Run Mode: " + MockSettings.generalSettings.getMockMode(0)
                                    + "\n- SDK Version: " + Build.VERSION.SDK_INT
                                    + "\n- Model: " + Build.MANUFACTURER + " " + Build.MODEL
                                    + "\n- CPU ABI: " + Arrays.toString(Build.SUPPORTED_ABIS));
                    // A text MIME type together with createChooser lets the user pick any app that
                    // handles ACTION_SEND. When none can start, the exception lands in the catch
                    // and a toast is shown.
                    email.setType("text/*");
                    startActivity(Intent.createChooser(email, getString(R.string.a_main_choose_email_client) ));
                } catch (Exception e){
                    // 没有email客户端
                    ToastUtils.show(appContext, R.string.a_main_notfound_email_client);
                }
                return true;

            case R.id.action_renwal_submit_order:
                // 补交订单
                ResubmitDialog.showResubmitDialog(appContext, "");
                return true;

            default:
                // Unhandled items, such as the home button, go to the base class.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 更新用户视图信息
     */
    public final void updateUserView() {
        // A null session means no login and selects the else branch, which resets the pro labels
        // and relabels the trial button for logging in.
        LoginSession userInfo = MockSettings.userSettings.getUserInfo();
        if (userInfo != null) {
            ((TextView)getCachedView(R.id.a_renewal_tv_username)).setText(userInfo.getLoginName()); // 用户信息

            // Type 0 is handled like an account without a pro period: the trial button is shown
            // and enabled, and the expiry text and pro tag are hidden.
            if (userInfo.type == 0) {
                ((Button)getCachedView(R.id.a_renewal_btn_trypro)).setVisibility(View.VISIBLE); // 立即试用
                ((Button)getCachedView(R.id.a_renewal_btn_trypro)).setEnabled(true); // 立即试用
                ((Button)getCachedView(R.id.a_renewal_btn_trypro)).setText(R.string.a_renewal_btn_trypro_text); // 立即试用
                ((TextView)getCachedView(R.id.a_renewal_tv_proindate)).setVisibility(View.GONE);
                ((TextView)getCachedView(R.id.a_renewal_tv_pro_tag)).setVisibility(View.GONE);
            }
            else {
                // 依赖时间确认是否过期
                ((Button)getCachedView(R.id.a_renewal_btn_trypro)).setVisibility(View.GONE);
                ((TextView)getCachedView(R.id.a_renewal_tv_proindate)).setVisibility(View.VISIBLE);

                // proindate is compared to epoch milliseconds, and equality counts as expired. For
                // example, with proindate 5000 and now 5000, the text gets the expired suffix and
                // the tag turns font_color_normal; at now 4999 it gets the unexpired suffix and
                // colorPrimary. SimpleDateFormat uses the default time zone, so the printed day
                // follows the device setting.
                boolean isExpired = System.currentTimeMillis() >= userInfo.proindate;
                ((TextView)getCachedView(R.id.a_renewal_tv_proindate)).setText(getString(R.string.a_renenwal_acount_pro_expires)
                        + new SimpleDateFormat("  yyyy-MM-dd ").format(userInfo.proindate)
                        + (isExpired ? getString(R.string.a_renenwal_acount_pro_expires_expired) : getString(R.string.a_renenwal_acount_pro_expires_unexpired)) );

                ((TextView)getCachedView(R.id.a_renewal_tv_pro_tag)).setVisibility(View.VISIBLE);
                ((TextView) getCachedView(R.id.a_renewal_tv_pro_tag)).setBackgroundResource(isExpired ? R.color.font_color_normal : R.color.colorPrimary);
            }
        }
        else {
            ((TextView)getCachedView(R.id.a_renewal_tv_proindate)).setText("");
            ((TextView)getCachedView(R.id.a_renewal_tv_proindate)).setVisibility(View.GONE);
            ((TextView)getCachedView(R.id.a_renewal_tv_pro_tag)).setVisibility(View.GONE);
            ((TextView)getCachedView(R.id.a_renewal_tv_username)).setText(getString(R.string.a_renenwal_hint_acount_not_login)); // 用户信息

            ((Button)getCachedView(R.id.a_renewal_btn_trypro)).setVisibility(View.VISIBLE); // 立即试用
            ((Button)getCachedView(R.id.a_renewal_btn_trypro)).setEnabled(true); // 立即试用
            ((Button)getCachedView(R.id.a_renewal_btn_trypro)).setText(getString(R.string.a_renewal_btn_trypro_text_login)); // 立即试用
        }
    }

    /**
     * 加载商品列表
     */
    public final void loadGoods(TextView btn) {

        // The passed button and its children are disabled first so repeated taps cannot queue
        // duplicate requests. The same btn is handed to RenewalRetrofitCallback along with this
        // activity.
        ViewUtils.setEnabledRecursive(btn, false);
        ((TextView)getCachedView(R.id.a_renewal_btn_reload_goods)).setText(R.string.a_renewal_btn_reload_goods_loading);

        // The request body is filled with device info by the shared ApiClient before the call is
        // created.
        RenewalGoodsRequest good = new RenewalGoodsRequest();
        ApiClient apiClient = ApiClient.InstanceHolder.INSTANCE;
        apiClient.populateDeviceInfo(good);
        Call<ApiResponse<List<AppInfoBase>>> goodsCall = apiClient.create(RenewalApi.class).getRenewalGoodsList(good);
        // enqueue returns at once and the goods list arrives later on the callback. The payment
        // listeners below are therefore attached before any goods are loaded.
        goodsCall.enqueue(new RenewalRetrofitCallback(btn, this));

        // 设置按钮
        ((carbon.widget.LinearLayout)this.getCachedView(R.id.a_renewal_btn_pay_ali)).setOnClickListener(new RenewalClickListener(this, 5)); // 支付宝支付
        ((carbon.widget.LinearLayout)this.getCachedView(R.id.a_renewal_btn_pay_paypal)).setOnClickListener(new RenewalClickListener(this, 6)); // paypal支付
        ((carbon.widget.LinearLayout)this.getCachedView(R.id.a_renewal_btn_pay_google)).setOnClickListener(new RenewalClickListener(this, 7)); // google app支付
    }

    /**
     * 从服务器获取用户信息
     */
    public final void fetchUserInfo() {
        // Without a stored user there is nothing to refresh, so no request is sent.
        if(!MockSettings.userSettings.hasUserInfo()) {
            return;
        }
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        // The scene string marks the request as coming from the renewal screen.
        userInfoRequest.setScene("renewal");
        ApiClient apiClient = ApiClient.InstanceHolder.INSTANCE;
        apiClient.populateDeviceInfo(userInfoRequest);
        Call<ApiResponse<LoginSession>> userCall = apiClient.create(UserApi.class).getUser(userInfoRequest);
        userCall.enqueue(new Callback<ApiResponse<LoginSession>>() { // 获取用户信息
            @Override
            public void onResponse(Call<ApiResponse<LoginSession>> call, Response<ApiResponse<LoginSession>> response) {
                // dispatchResponse splits the Retrofit response into onSuccess with the parsed
                // LoginSession or onError with a code and message. runOnUiThread runs at once on
                // the UI thread and posts otherwise, so either branch is safe to touch views.
                ApiClient.dispatchResponse(response, new ApiClient.ResultCallback<LoginSession>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginSession> response, LoginSession resultData) {
                        // The fetched session is handed, with this activity, to a TaskRunnable on
                        // the UI thread.
                        runOnUiThread(new TaskRunnable(9, resultData, RenewalActivity.this));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // 请求错误 || 服务器返回错误
                        runOnUiThread(new RenewalMessageTask(RenewalActivity.this, msg, 1));
                    }
                });
            }
            // Transport failures, such as no network, skip dispatchResponse. The throwable goes to
            // a TaskRunnable on the UI thread.
            @Override
            public void onFailure(Call<ApiResponse<LoginSession>> call, Throwable t) {
                // 请求错误
                runOnUiThread(new TaskRunnable(8, RenewalActivity.this, t));
            }
        });
    }

    /**
     * 获取selectedIndex的商品
     */
    public final AppInfoBase getSelectedGoods() {
        // Reads the adapter item at selectedGoodsIndex and casts it to AppInfoBase. It depends on
        // goodsAdapter having been created in onCreate.
        return (AppInfoBase) goodsAdapter.getItemAt(selectedGoodsIndex);
    }

    /**
     * 获取缓存的视图
     */
    public final View getCachedView(int resId) {
        // A hit returns the cached view directly. A miss falls back to findViewById and stores the
        // view only when it is non-null.
        View view = (View)this.viewCache.get(resId);
        if (view == null) {
            View v = this.findViewById(resId);
            if (v != null) {
                this.viewCache.put(resId, v);
                view = v;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The local session is drawn first so the screen is filled immediately. fetchUserInfo then
        // updates it later through its asynchronous callbacks.
        updateUserView(); // 立即刷新一次显示数据
        this.fetchUserInfo(); // 从服务器获取用户信息
    }
}
