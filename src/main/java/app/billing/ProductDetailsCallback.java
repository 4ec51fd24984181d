package app.billing;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

import billingsupport.DetailsResponseListener;

// 保存查询到的商品详情并继续购买流程
public final class ProductDetailsCallback implements DetailsResponseListener {
    public final BillingSession session;
    public final Runnable callback;

    public ProductDetailsCallback(BillingSession session, LaunchPurchaseFlow launchPurchaseFlow) {
        this.session = session;
        this.callback = launchPurchaseFlow;
    }


    /**
     * Stores the list whatever the result code is, then runs the purchase flow on the callback's
     * thread. A null or empty list makes it fail.
     */
    @Override
    public final void onResponse(BillingResult result, ArrayList productDetailsList) {
        session.productDetailsList = productDetailsList;
        callback.run();
    }
}
