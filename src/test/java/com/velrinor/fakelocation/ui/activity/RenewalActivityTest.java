package com.velrinor.fakelocation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ralrerel.LicenseChecker;
import app.ralrerel.MockSettings;
import dev.velrinor.fakelocation.R;
import server.StandInServer;

/** The renewal screen against the stand-in server: plans, trial and orders, and nobody becomes licensed. */
@RunWith(RobolectricTestRunner.class)
public class RenewalActivityTest {
    private StandInServer server;
    private RenewalActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
    }

    private void openWithGoods() throws InterruptedException {
        activity = Robolectric.buildActivity(RenewalActivity.class).setup().get();
        StandIn.await(() -> activity.goodsAdapter.getItemCount() == 3);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        return activity.<RecyclerView>findCachedView(R.id.a_renewal_lrv_goods).findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog dialogWithOrder() throws InterruptedException {
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_alipay_tv_ordercode)).length() > 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePlansAndTheUnlicensedAccountShow() throws Exception {
        StandIn.signIn("13700000001");
        openWithGoods();

        assertEquals("Pro, 1 month", ((TextView) row(0).findViewById(R.id.i_renewal_goods_tv_name)).getText().toString());
        assertEquals("$2.99", ((TextView) row(0).findViewById(R.id.i_renewal_goods_tv_price)).getText().toString());
        assertTrue(((RadioButton) row(0).findViewById(R.id.i_renewal_goods_rb_checked)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.a_renewal_btn_reload_goods).getVisibility());
        assertEquals("86-13700000001", text(R.id.a_renewal_tv_username));
        assertEquals(activity.getString(R.string.a_renewal_btn_trypro_text), text(R.id.a_renewal_btn_trypro));
        assertEquals(View.GONE, activity.findViewById(R.id.a_renewal_tv_pro_tag).getVisibility());
        // the owned purchases are read on open to be pushed; without Play there are none
        StandIn.await(() -> StandIn.snackbars(activity).stream().anyMatch(s -> s.startsWith("errcode:3 ")));
        assertFalse(LicenseChecker.isLicensed());
    }

    @Test
    public void theTrialIsRefused() throws Exception {
        StandIn.signIn("13700000002");
        openWithGoods();

        Button tryPro = activity.findViewById(R.id.a_renewal_btn_trypro);
        tryPro.performClick();
        assertFalse(tryPro.isEnabled());
        StandIn.await(() -> StandIn.snackbars(activity).contains("The free trial is not available."));
        assertTrue(tryPro.isEnabled());
        assertEquals(activity.getString(R.string.a_renewal_btn_trypro), tryPro.getText().toString());
        assertEquals(0, MockSettings.userSettings.getUserInfo().type);
        assertFalse(LicenseChecker.isLicensed());
    }

    @Test
    public void aPlayPurchaseGetsItsOrderCodeThenEndsWithoutPlay() throws Exception {
        StandIn.signIn("13700000003");
        openWithGoods();
        // the owned-purchase check's "no Play" goes by first
        StandIn.await(() -> !StandIn.snackbars(activity).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(StandIn.snackbars(activity).isEmpty());

        activity.findViewById(R.id.a_renewal_btn_pay_google).performClick();
        StandIn.await(() -> activity.getString(R.string.a_renewal_arouse_play).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.a_renewal_btn_pay_google).isEnabled());
        StandIn.await(() -> StandIn.snackbars(activity).stream().anyMatch(s -> s.startsWith("errcode:3 ")));
        assertNull(activity.renewalPresenter.productDetailsList);
        assertFalse(LicenseChecker.isLicensed());
    }

    @Test
    public void anAlipayOrderShowsItsQrCodeAndStaysUnpaid() throws Exception {
        StandIn.signIn("13700000004");
        openWithGoods();

        activity.findViewById(R.id.a_renewal_btn_pay_ali).performClick();
        AlertDialog pay = dialogWithOrder();
        String orderCode = ((TextView) pay.findViewById(R.id.d_alipay_tv_ordercode)).getText().toString();
        assertEquals("$2.99", ((TextView) pay.findViewById(R.id.d_alipay_tv_money)).getText().toString());

        ViewGroup buttons = (ViewGroup) pay.getButton(AlertDialog.BUTTON_POSITIVE).getParent();
        Button scan = null;
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (buttons.getChildAt(i) instanceof Button && "扫码".contentEquals(((Button) buttons.getChildAt(i)).getText()))
                scan = (Button) buttons.getChildAt(i);
        scan.performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != pay);
        AlertDialog qr = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) qr.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
        qr.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("支付完成", pay.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        pay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(pay.isShowing());
        StandIn.await(() -> StandIn.snackbars(activity).stream().anyMatch(s -> s.startsWith("Alipay order " + orderCode)));
        assertFalse(LicenseChecker.isLicensed());
    }

    @Test
    public void aPayPalOrderOpensItsPayPageAndAForgottenCodeIsSentLater() throws Exception {
        StandIn.signIn("13700000005");
        openWithGoods();

        activity.findViewById(R.id.a_renewal_btn_pay_paypal).performClick();
        AlertDialog pay = dialogWithOrder();
        String orderCode = ((TextView) pay.findViewById(R.id.d_alipay_tv_ordercode)).getText().toString();
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url + "/pay/paypal/" + orderCode, page.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Completed", pay.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        pay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StandIn.await(() -> StandIn.snackbars(activity).stream().anyMatch(s -> s.startsWith("PayPal order " + orderCode)));

        // the code was left out of the payment: it is sent with the payment's number
        shadowOf(activity).clickMenuItem(R.id.action_renwal_submit_order);
        AlertDialog resubmit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) resubmit.findViewById(R.id.d_forget_deviceid_tv_deviceid)).setText(orderCode);
        ((EditText) resubmit.findViewById(R.id.d_forget_deviceid_tv_ordernum)).setText("PAY-0001");
        resubmit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> !resubmit.isShowing());
        assertEquals("The order is waiting for its payment.", ShadowToast.getTextOfLatestToast());
        assertFalse(LicenseChecker.isLicensed());
    }

    @Test
    public void orderingNeedsASignInAndAChosenPlan() throws Exception {
        activity = Robolectric.buildActivity(RenewalActivity.class).setup().get();
        StandIn.await(() -> activity.goodsAdapter.getItemCount() == 3);
        assertEquals(activity.getString(R.string.a_renenwal_hint_acount_not_login), text(R.id.a_renewal_tv_username));
        for (int button : new int[]{R.id.a_renewal_btn_pay_ali, R.id.a_renewal_btn_pay_paypal, R.id.a_renewal_btn_pay_google}) {
            activity.findViewById(button).performClick();
            StandIn.await(() -> StandIn.snackbars(activity).contains(activity.getString(R.string.a_renewal_please_login)));
        }
        assertNull(ShadowDialog.getLatestDialog());
        // the trial asks for a sign-in first
        activity.findViewById(R.id.a_renewal_btn_trypro).performClick();
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().hasCategory("login"));

        StandIn.signIn("13700000006");
        // a tapped row is the chosen plan
        row(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((RadioButton) row(0).findViewById(R.id.i_renewal_goods_rb_checked)).isChecked());
        assertTrue(((RadioButton) row(1).findViewById(R.id.i_renewal_goods_rb_checked)).isChecked());
        activity.findViewById(R.id.a_renewal_btn_pay_paypal).performClick();
        assertEquals("$19.99", ((TextView) dialogWithOrder().findViewById(R.id.d_alipay_tv_money)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // no plans, none chosen
        activity.goodsAdapter.clearItems();
        activity.findViewById(R.id.a_renewal_btn_pay_ali).performClick();
        StandIn.await(() -> StandIn.snackbars(activity).contains(activity.getString(R.string.a_renewal_please_select_pro)));
    }
}
