/*
 * Single click handler for the renewal screen's buttons, with the action chosen by the index given
 * at construction. Index 0 reloads the product list and 1 requests a trial. Index 2 composes a
 * support email, 3 and 4 open FAQ pages, and 5 and 6 open two order-code dialogs. Any other index
 * asks the server for a billing order code and hands the reply to PayOrderCallback. The paying
 * branches share one pattern: they need a logged-in user and a product selected on the activity,
 * and otherwise they show a long Snackbar naming what is missing.
 */
package app.map.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import dev.velrinor.fakelocation.R;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import app.api2.ApiClient;
import app.api3.OrderApi;
import app.api3.UserApi;
import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import app.dialog.AlipayPayDialog;
import app.dialog.OrderCodeDialog;
import app.dialog.PayClickListener;
import app.dialog.listener.OrderCodeReceiver;
import app.info.AppInfoBase;
import app.info.LoginSession;
import app.model.GoogleOrderRequest;
import app.model.TryProRequest;
import app.util.FileMd5Utils;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.common.CollectionUtils;
import app.util.StringUtils;
import app.toast.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import app.main.MainApplication;

public final class RenewalClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Every value outside 0 to 6 falls to the default billing path.
     */
    public final int index;
    public final RenewalActivity activity;

    public RenewalClickListener(RenewalActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = index;
        String str = null;
        RenewalActivity renewalActivity = activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                TextView textView = (TextView) renewalActivity.getCachedView(R.id.a_renewal_btn_reload_goods);
                Intrinsics.checkNotNullExpressionValue(textView, "a_renewal_btn_reload_goods");
                renewalActivity.loadGoods(textView);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                // Without a stored user, the login page opens and no trial request is sent.
                if (!MockSettings.userSettings.hasUserInfo()) {
                    CollectionUtils.startPage(MainApplication.instance, "login");
                } else {
                    Button button = (Button) renewalActivity.getCachedView(R.id.a_renewal_btn_trypro);
                    Intrinsics.checkNotNullExpressionValue(button, "a_renewal_btn_trypro");
                    // The button is disabled and relabelled with the in-progress text before the
                    // request, so it cannot be tapped again meanwhile. AccountRetrofitCallback
                    // receives the button and the activity for handling the reply.
                    ViewUtils.setEnabledRecursive(button, false);
                    ((Button) renewalActivity.getCachedView(R.id.a_renewal_btn_trypro)).setText(renewalActivity.getString(R.string.a_renewal_tryproing));
                    TryProRequest tryProRequest = new TryProRequest();
                    ApiClient instance = ApiClient.InstanceHolder.INSTANCE;
                    // Device details are written into the request object before the call is
                    // created, so they travel with it.
                    instance.populateDeviceInfo(tryProRequest);
                    instance.create(UserApi.class).tryPro(tryProRequest).enqueue(new AccountRetrofitCallback(button, renewalActivity));
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                try {
                    // The recipient is the contact button's label with the "Email: " prefix
                    // removed. The button text must keep that exact prefix for the address to come
                    // out bare.
                    Intent intent = new Intent("android.intent.action.SEND");
                    String obj = ((Button) renewalActivity.getCachedView(R.id.a_renewal_btn_contact_developer)).getText().toString();
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{StringUtils.replace(obj, "Email: ", "")});
                    intent.putExtra("android.intent.extra.SUBJECT", renewalActivity.getString(R.string.a_main_feedback_email_title));
                    StringBuilder sb = new StringBuilder();
                    // The body opens with the user hint and blank lines for the user's own text. A
                    // diagnostics block follows with the app name, a hash of the installed package
                    // file, the login name or NOT LOGIN, a 1 or 0 license flag, the package name,
                    // the mock mode, the SDK level, the device maker and model, and the supported
                    // ABIs.
                    sb.append(renewalActivity.getString(R.string.a_main_feedback_email_content_hint));
                    sb.append("\n...\n\n\n\n\n\n\n- App Name: ");
                    sb.append(renewalActivity.getString(R.string.app_name));
                    // The hash is taken of the file at the app's sourceDir and is computed on this
                    // click, before the chooser opens.
                    sb.append("\n- App Version: 1.3.5(1588)\n- App Flavor: PLAY\n- App ID: " + FileMd5Utils.md5Of(new File(renewalActivity.getApplicationInfo().sourceDir)) + "\n- Use Identity: ");
                    MockSettings.UserSettings userSettings = MockSettings.userSettings;
                    if (userSettings.hasUserInfo()) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("");
                        LoginSession userInfo = userSettings.getUserInfo();
                        // If hasUserInfo is true but getUserInfo returns null, str stays null and
                        // the appended text becomes "null".
                        if (userInfo != null) {
                            str = userInfo.getLoginName();
                        }
                        sb2.append(str);
                        obj = sb2.toString();
                    } else {
                        obj = "NOT LOGIN";
                    }
                    sb.append(obj);
                    sb.append(" / ");
                    // Written next to the identity as "name / 1" when LicenseChecker reports
                    // licensed and "name / 0" otherwise.
                    sb.append(LicenseChecker.isLicensed() ? "1" : "0");
                    sb.append("\n- Pak Name: ");
                    sb.append(renewalActivity.getPackageName());
                    sb.append("\n- Run Mode: ");
                    sb.append(MockSettings.generalSettings.getMockMode(0));
                    sb.append("\n- SDK Version: ");
                    sb.append(Build.VERSION.SDK_INT);
                    sb.append("\n- Model: ");
                    sb.append(Build.MANUFACTURER);
                    sb.append(' ');
                    sb.append(Build.MODEL);
                    sb.append("\n- CPU ABI: ");
                    sb.append(Arrays.toString(Build.SUPPORTED_ABIS));
                    intent.putExtra("android.intent.extra.TEXT", sb.toString());
                    // The chooser lets the user pick a mail client. Any exception while building
                    // or starting the intent shows the not-found toast instead.
                    intent.setType("text/*");
                    renewalActivity.startActivity(Intent.createChooser(intent, renewalActivity.getString(R.string.a_main_choose_email_client)));
                } catch (Exception e) {
                    ToastUtils.show(renewalActivity.context, R.string.a_main_notfound_email_client);
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                try {
                    // Opens the English FAQ page at a section anchor in whatever app handles a
                    // VIEW intent. A failure is only logged.
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    Locale.getDefault().getLanguage().contains("zh");
                    intent2.setData(Uri.parse("https://faq.example/FAQ/en/FAQ.md#%E4%BD%BF%E7%94%A8%E9%97%AE%E9%A2%98"));
                    renewalActivity.startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                try {
                    // Same as the branch above but opens the zh FAQ page, with no anchor.
                    Intent intent3 = new Intent();
                    intent3.setAction("android.intent.action.VIEW");
                    Locale.getDefault().getLanguage().contains("zh");
                    intent3.setData(Uri.parse("https://faq.example/FAQ/zh/FAQ.md"));
                    renewalActivity.startActivity(intent3);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            case 5:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                // The clicked view is both the Snackbar's anchor and the control that is disabled
                // while the dialog is set up.
                Intrinsics.checkNotNullExpressionValue(view, "it");
                Snackbar snackbar = null;
                // This branch needs both a login and a selected item. If either is missing, a long
                // Snackbar says which one.
                if (!MockSettings.userSettings.hasUserInfo()) {
                    snackbar = Snackbar.make(view, renewalActivity.getString(R.string.a_renewal_please_login), Snackbar.LENGTH_LONG);
                } else {
                    AppInfoBase selectedGoods = renewalActivity.getSelectedGoods();
                    if (selectedGoods != null) {
                        ViewUtils.setEnabledRecursive(view, false);
                        // The dialog receives an OrderCodeReceiver built with the clicked view and
                        // 2, while the branch below uses 1. It is shown for the selected product
                        // with a null second argument.
                        AlipayPayDialog alipayPayDialog = new AlipayPayDialog(renewalActivity.context);
                        alipayPayDialog.remarkListener = new OrderCodeReceiver(view, 2);
                        alipayPayDialog.show(selectedGoods, null);
                        ViewUtils.setEnabledRecursive(view, true);
                        return;
                    }
                    snackbar = Snackbar.make(view, R.string.a_renewal_please_select_pro, Snackbar.LENGTH_LONG);
                }
                snackbar.show();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // Same login and selection checks as the branch above, with the same Snackbar
                // messages.
                Snackbar snackbar3 = null;
                if (!MockSettings.userSettings.hasUserInfo()) {
                    snackbar3 = Snackbar.make(view, renewalActivity.getString(R.string.a_renewal_please_login), Snackbar.LENGTH_LONG);
                } else {
                    AppInfoBase selectedGoods3 = renewalActivity.getSelectedGoods();
                    if (selectedGoods3 != null) {
                        ViewUtils.setEnabledRecursive(view, false);
                        OrderCodeDialog orderCodeDialog = new OrderCodeDialog(renewalActivity.context);
                        orderCodeDialog.submitListener = new OrderCodeReceiver(view, 1);
                        // The dialog's fields are filled in directly before show, and
                        // timeoutMillis is set to the current time.
                        orderCodeDialog.timeoutMillis = System.currentTimeMillis();
                        orderCodeDialog.orderInfo = selectedGoods3;
                        orderCodeDialog.extraText = null;
                        // show must come first, because AlertDialog creates its buttons during
                        // show, and getButton called before that returns null.
                        orderCodeDialog.dialog.show();
                        // -2, -3 and -1 are the negative, neutral and positive dialog buttons
                        orderCodeDialog.completeButton = orderCodeDialog.dialog.getButton(-2);
                        orderCodeDialog.retryButton = orderCodeDialog.dialog.getButton(-3);
                        orderCodeDialog.payButton = orderCodeDialog.dialog.getButton(-1);
                        // Retry and pay start disabled while the order code is requested below.
                        // Setting a listener on the pay button replaces the dialog's default click
                        // handling, which would dismiss it.
                        orderCodeDialog.retryButton.setEnabled(false);
                        orderCodeDialog.payButton.setEnabled(false);
                        orderCodeDialog.payButton.setOnClickListener(new PayClickListener(orderCodeDialog));
                        // The amount uses the same form as the list rows, the unit followed by the
                        // formatted price.
                        orderCodeDialog.moneyText.setText(selectedGoods3.getPriceUnit() + StringUtils.formatPrice(selectedGoods3.getPrice().doubleValue()));
                        // The order code is requested for the selected product's id, with null as
                        // the second argument.
                        orderCodeDialog.requestOrderCode(selectedGoods3.getId(), null);
                        ViewUtils.setEnabledRecursive(view, true);
                        return;
                    }
                    snackbar3 = Snackbar.make(view, R.string.a_renewal_please_select_pro, Snackbar.LENGTH_LONG);
                }
                snackbar3.show();
                return;
            default:
                Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                Snackbar snackbar2 = null;
                if (!MockSettings.userSettings.hasUserInfo()) {
                    snackbar2 = Snackbar.make(view, renewalActivity.getString(R.string.a_renewal_please_login), Snackbar.LENGTH_LONG);
                } else {
                    AppInfoBase selectedGoods2 = renewalActivity.getSelectedGoods();
                    if (selectedGoods2 != null) {
                        // Default branch: the view stays disabled and the progress dialog stays up
                        // until PayOrderCallback re-enables and dismisses them on a response or a
                        // failure.
                        ViewUtils.setEnabledRecursive(view, false);
                        ProgressDialog progressDialog = new ProgressDialog(renewalActivity.context);
                        progressDialog.setMessage(renewalActivity.getString(R.string.a_renewal_pay_google_loading));
                        progressDialog.show();
                        GoogleOrderRequest googleOrderRequest = new GoogleOrderRequest();
                        // Only the goods id and device info are sent. The order code in the reply
                        // is what the billing launch later uses.
                        googleOrderRequest.setGoodsId(selectedGoods2.getId());
                        ApiClient instance2 = ApiClient.InstanceHolder.INSTANCE;
                        instance2.populateDeviceInfo(googleOrderRequest);
                        instance2.create(OrderApi.class).generateGoogleOrderCode(googleOrderRequest).enqueue(new PayOrderCallback(view, progressDialog, renewalActivity, selectedGoods2));
                        return;
                    }
                    snackbar2 = Snackbar.make(view, R.string.a_renewal_please_select_pro, Snackbar.LENGTH_LONG);
                }
                snackbar2.show();
                return;
        }
    }
}
