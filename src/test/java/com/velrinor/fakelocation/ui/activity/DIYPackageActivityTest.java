package com.velrinor.fakelocation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.alone.ui.DiyPackageFragment;
import app.alone.ui.PageCallback;
import app.api2.ApiClient;
import app.api3.DiyPackageApi;
import app.info.DiyPackage;
import app.model.DiyPackageInfo;
import dev.velrinor.fakelocation.R;
import server.StandInServer;

/** The DIY package screen against the stand-in server: nothing gets paid, so no package is ever packed. */
@RunWith(RobolectricTestRunner.class)
public class DIYPackageActivityTest {
    private StandInServer server;
    private DIYPackageActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
    }

    private DiyPackageFragment open() {
        activity = Robolectric.buildActivity(DIYPackageActivity.class).setup().get();
        return activity.diyPackageFragment;
    }

    private static DiyPackage add(String name, String packageName) throws Exception {
        DiyPackageInfo info = new DiyPackageInfo();
        info.setDiyname(name);
        info.setDiypackageName(packageName);
        ApiClient.InstanceHolder.INSTANCE.populateDeviceInfo(info);
        return ApiClient.InstanceHolder.INSTANCE.create(DiyPackageApi.class).addDiyPackage(info).execute().body().getBody();
    }

    private static String rowText(DiyPackageFragment fragment, int position, int id) {
        return ((TextView) fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static AlertDialog payDialogWithOrder() throws InterruptedException {
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_alipay_tv_ordercode)).length() > 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theListComesPageByPage() throws Exception {
        StandIn.signIn("13900000001");
        for (int i = 0; i < 21; i++) add("Pack" + i, "com.example.pack" + i);
        DiyPackageFragment fragment = open();

        StandIn.await(() -> fragment.adapter.getItemCount() == 20);
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        assertEquals("Pack20", rowText(fragment, 0, R.id.i_diy_package_tv_name));
        assertEquals("待激活", rowText(fragment, 0, R.id.i_diy_package_tv_hint));

        // near the list's end the next page is asked for; the last one is short
        fragment.recyclerView.scrollToPosition(19);
        StandIn.await(() -> fragment.adapter.getItemCount() == 21);
        assertEquals(1, fragment.page);
        assertFalse(fragment.canLoadMore);
    }

    @Test
    public void aPackageBeingPackedReloadsTheListEvery30Seconds() throws Exception {
        StandIn.signIn("13900000002");
        add("Mine", "com.example.mine");
        DiyPackageFragment fragment = open();
        StandIn.await(() -> fragment.adapter.getItemCount() == 1);

        // a one-package answer in which it is being packed (what the server says once it is paid)
        DiyPackage packing = new Gson().fromJson("{\"id\":\"p1\",\"name\":\"Mine\",\"packageName\":\"com.example.mine\",\"status\":11}", DiyPackage.class);
        fragment.refreshing = true;
        new PageCallback(fragment).onSuccess(null, new ArrayList<>(Arrays.asList(packing)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打包中，预计需要2分钟...", rowText(fragment, 0, R.id.i_diy_package_tv_hint));
        assertFalse(fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.i_diy_package_btn_download).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        StandIn.await(() -> fragment.adapter.getItemCount() == 1 && rowText(fragment, 0, R.id.i_diy_package_tv_hint).equals("待激活"));
        assertFalse(fragment.hasPendingItems);
    }

    @Test
    public void createOneOpensItsPayment() throws Exception {
        StandIn.signIn("13900000003");
        DiyPackageFragment fragment = open();
        StandIn.await(() -> fragment.emptyView.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.a_diy_package_btn_add).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        String name = ((EditText) form.findViewById(R.id.d_add_diypackage_et_name)).getText().toString();
        assertTrue(name, name.startsWith("FL-"));
        assertEquals("86-13900000003", ((EditText) form.findViewById(R.id.d_add_diypackage_et_accountname)).getText().toString());
        ((AlertDialog) form).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the new package's activation is an order for the DIY goods
        AlertDialog pay = payDialogWithOrder();
        assertFalse(form.isShowing());
        assertEquals("$9.99", ((TextView) pay.findViewById(R.id.d_alipay_tv_money)).getText().toString());

        fragment.refresh();
        StandIn.await(() -> fragment.adapter.getItemCount() == 1);
        assertEquals(name, rowText(fragment, 0, R.id.i_diy_package_tv_name));
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
    }

    @Test
    public void payingToActivateOpensThePayPageAndStaysUnpaid() throws Exception {
        StandIn.signIn("13900000004");
        add("ToPay", "com.example.topay");
        DiyPackageFragment fragment = open();
        StandIn.await(() -> fragment.adapter.getItemCount() == 1);

        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.i_diy_package_btn_download).performClick();
        AlertDialog pay = payDialogWithOrder();
        String orderCode = ((TextView) pay.findViewById(R.id.d_alipay_tv_ordercode)).getText().toString();
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url + "/pay/alipay/" + orderCode, page.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付完成", pay.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        pay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(pay.isShowing());
        // the page is reloaded: the server got no payment
        StandIn.await(() -> !fragment.refreshing);
        assertEquals("待激活", rowText(fragment, 0, R.id.i_diy_package_tv_hint));
    }
}
