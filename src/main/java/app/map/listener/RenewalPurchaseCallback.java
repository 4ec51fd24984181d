/*
 * Receives billing events and product-list clicks for the renewal screen. Success and error events
 * are posted to the UI thread as RenewalSuccessTask and RenewalMessageTask. onPurchase sends the
 * purchase's signature and original JSON to the server synchronously and returns the resulting
 * flag. A list click stores the new selected index on the activity and redraws the adapter, so
 * GoodsAdapter moves the radio check.
 */
package app.map.listener;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import dev.velrinor.fakelocation.R;

import app.api2.ApiClient;
import app.api3.PurchaseApi;
import app.billing.BillingSession;
import app.common.adapter.HeaderFooterAdapter;
import app.model.PurchaseRequest;
import app.toast.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RenewalPurchaseCallback implements BillingSession.BillingListener, HeaderFooterAdapter.OnItemClickListener {
    public final RenewalActivity activity;

    public RenewalPurchaseCallback(RenewalActivity renewalActivity) {
        this.activity = renewalActivity;
    }

    @Override
    public void onSuccess() {
        RenewalActivity renewalActivity = activity;
        renewalActivity.runOnUiThread(new RenewalSuccessTask(renewalActivity, 0));
    }

    @Override
    public void onError(String str) {
        RenewalActivity renewalActivity = activity;
        renewalActivity.runOnUiThread(new RenewalMessageTask(renewalActivity, str, 0));
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public boolean onPurchase(Purchase purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        RenewalActivity renewalActivity = activity;
        renewalActivity.getClass();
        PurchaseRequest purchaseRequest = new PurchaseRequest();
        purchaseRequest.signatureInfo = purchase.getSignature();
        purchaseRequest.jsonPurchaseInfo = purchase.getOriginalJson();
        // The flag starts false. Only RenewalRequestCallback, which receives it, can change it, so
        // an exception leaves the result false.
        Ref.BooleanRef booleanRef = new Ref.BooleanRef();
        try {
            ApiClient instance = ApiClient.InstanceHolder.INSTANCE;
            instance.populateDeviceInfo(purchaseRequest);
            // execute() blocks until the server replies, so onPurchase must run off the main
            // thread.
            ApiClient.dispatchResponse(instance.create(PurchaseApi.class).pushPurchase(purchaseRequest).execute(), new RenewalRequestCallback(booleanRef, renewalActivity));
        } catch (Exception e) {
            e.printStackTrace();
            booleanRef.element = false;
        }
        return booleanRef.element;
    }

    @Override
    public void onFailure() {
        RenewalActivity renewalActivity = activity;
        ToastUtils.show(renewalActivity.context, renewalActivity.getString(R.string.a_renewal_google_pay_err_notfoundgoods), Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemClick(View view, int i) {
        RenewalActivity renewalActivity = activity;
        renewalActivity.selectedGoodsIndex = i;
        RecyclerView.Adapter adapter = renewalActivity.goodsAdapter;
        if (adapter != null) {
            // A full refresh makes both the previously and the newly selected rows rebind their
            // radio buttons.
            adapter.notifyDataSetChanged();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("goodsAdapter");
            throw null;
        }
    }

    @Override
    public void onItemLongClick(View view, int i) {
    }
}
