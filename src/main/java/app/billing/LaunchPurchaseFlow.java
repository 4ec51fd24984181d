package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 查找商品详情并发起结算流程
public final class LaunchPurchaseFlow implements Runnable {
    /**
     * Looks up the product matching productId in the session's cached details and opens the
     * purchase screen for it. Failures found before the client check go to
     * session.listener.onFailure(). Failures found after it (no Play Store, a client that is not
     * ready) reach the session's PurchasesUpdateHandler through the client.
     */
    public final BillingSession session;
    public final String productId;
    public final String accountId;
    public final Activity activity;

    /**
     * The activity is kept until run() executes. Its intent supplies the PROXY_PACKAGE extra, and
     * it starts ProxyBillingActivity, so it must still be usable at that point.
     */
    public LaunchPurchaseFlow(BillingSession session, String productId, String accountId, RenewalActivity activity) {
        this.session = session;
        this.productId = productId;
        this.accountId = accountId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BillingSession session = this.session;

        // A null or empty list ends the flow with onFailure(). With no listener set, the call ends
        // silently.
        if (session.productDetailsList == null || session.productDetailsList.isEmpty()) {
            if (session.listener != null)
                session.listener.onFailure();
            return;
        }

        // 按商品 id 查找商品详情
        ProductDetails product = null;
        // The first exact id match wins, and later entries with the same id are ignored. If
        // nothing matches, the flow ends with onFailure().
        for (ProductDetails item : session.productDetailsList) {
            if (item.getProductId().equals(productId)) {
                product = item;
                break;
            }
        }

        if (product == null) {
            if (session.listener != null)
                session.listener.onFailure();
            return;
        }

        // 取第一个非空的订阅优惠 token
        String offerToken = "";
        // If offers is null, or every offer token is empty, offerToken ends as "". If no non-empty
        // token is found, it holds the last offer's empty token, and that empty value is still
        // sent.
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();

        if (offers != null) {
            for (int i = 0; i < offers.size(); i++) {
                offerToken = offers.get(i).getOfferToken();
                if (!offerToken.isEmpty())
                    break;
            }
        }

        // 构建一个商品参数对象 (ProductDetailsParams)
        BillingFlowParams.ProductDetailsParams.Builder newBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        // This also takes the one-time offer's token, if the product has one.
        newBuilder.setProductDetails(product);

        // 使用订阅优惠中找到的 offer token (only a subscription; a one-time product keeps its own)
        if ("subs".equals(product.getProductType()))
            newBuilder.setOfferToken(offerToken);

        BillingFlowParams.ProductDetailsParams[] products = new BillingFlowParams.ProductDetailsParams[] {
                newBuilder.build()
        };

        List<BillingFlowParams.ProductDetailsParams> productsAsList = Arrays.asList(products);
        ArrayList<BillingFlowParams.ProductDetailsParams> productsList = new ArrayList<>(productsAsList);

        BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder();
        billingFlowParams.setProductDetailsParamsList(productsList);

        // 设置 AccountId
        billingFlowParams.setObfuscatedAccountId(accountId);

        // 设置个性化优惠开关
        billingFlowParams.setIsOfferPersonalized(true);

        // The client opens the purchase screen from the activity; its result, and any failure,
        // arrive at the session's PurchasesUpdateHandler.
        session.billingClient.launchBillingFlow(activity, billingFlowParams.build());
    }
}
