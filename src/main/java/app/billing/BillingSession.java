/*
 * Holds the state a purchase shares: a Play Billing client whose purchase updates go to a
 * PurchasesUpdateHandler given this session, the cached product details, and the listener that
 * LaunchPurchaseFlow notifies on failure.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 结算服务
public final class BillingSession {
    public final BillingClient billingClient;
    /**
     * Null until a product details query stores its result; LaunchPurchaseFlow treats null or
     * empty as failure.
     */
    public List<ProductDetails> productDetailsList;
    public BillingListener listener;
    public String productType = "inapp";
    /**
     * One worker thread, so tasks handed to it run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BillingSession(Activity activity) {
        // 初始化产品类目
        productType = "inapp";

        PurchasesUpdateHandler purchaseHandler = new PurchasesUpdateHandler(this);
        // A null activity throws before the client is built, so a constructed session always has a
        // client.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            billingClient = BillingClient.newBuilder(activity).setListener(purchaseHandler).enablePendingPurchases().build();
        }
    }

    public interface BillingListener {
        void onSuccess();
        boolean onPurchase(Purchase purchase);
        void onCanceled();
        void onFailure();
        void onError(String error);
    }
}
