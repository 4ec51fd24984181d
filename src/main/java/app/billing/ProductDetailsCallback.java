/*
 * Receives a product details query result, stores the list on the shared session, then runs the
 * pending purchase launch.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

// 保存查询到的商品详情并继续购买流程
public final class ProductDetailsCallback implements ProductDetailsResponseListener {
    public final BillingSession session;
    public final Runnable callback;

    public ProductDetailsCallback(BillingSession session, LaunchPurchaseFlow launchPurchaseFlow) {
        this.session = session;
        this.callback = launchPurchaseFlow;
    }


    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList) {
        // Must be stored before the launch runs, because the launch searches the session's list; a
        // null or empty list makes it report failure.
        session.productDetailsList = productDetailsList;
        callback.run();
    }
}
