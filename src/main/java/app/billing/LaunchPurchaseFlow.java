package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.activity.u780_2;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.u560_2;
import com.google.android.gms.internal.play_billing.u78a_2;
import com.google.android.gms.internal.play_billing.uf8c_2;
import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import billingsupport.AnimationDefaults;
import billingsupport.BuyIntentCallable;
import billingsupport.ResultNotifier;

// 查找商品详情并发起结算流程
public final class LaunchPurchaseFlow implements Runnable {
    /**
     * Looks up the product matching productId in the session's cached details and opens the
     * purchase screen for it. Failures found before the client check go to
     * session.listener.onFailure(). Failures found after it are posted to the client's handler as
     * a ResultNotifier.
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
            if (item.ԩ.equals(productId)) {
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
        List<ProductDetails.SubscriptionOfferDetails> offers = product.Ԯ;

        if (offers != null) {
            for (int i = 0; i < offers.size(); i++) {
                offerToken = offers.get(i).Ϳ;
                if (!offerToken.isEmpty())
                    break;
            }
        }

        // 构建一个商品参数对象 (ProductDetailsParams)
        BillingFlowParams.ProductDetailsParams.Builder newBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
        newBuilder.Ϳ = product;

        if (product.Ϳ() != null) {
            product.Ϳ().getClass();
            newBuilder.Ԩ = product.Ϳ().Ϳ;
        }

        // 使用订阅优惠中找到的 offer token
        newBuilder.Ԩ = offerToken;

        // 必须设置商品详情
        if (newBuilder.Ϳ == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }

        // The list holds exactly one element, so the type and package checks below compare the
        // product only with itself.
        BillingFlowParams.ProductDetailsParams[] products = new BillingFlowParams.ProductDetailsParams[] {
                new BillingFlowParams.ProductDetailsParams(newBuilder)
        };

        List<BillingFlowParams.ProductDetailsParams> productsAsList = Arrays.asList(products);
        ArrayList<BillingFlowParams.ProductDetailsParams> productsList = new ArrayList<>(productsAsList);

        // 如果列表为空，说明没有有效的产品参数
        boolean isSub_Inapp = !productsList.isEmpty();
        if (!isSub_Inapp) {
            throw new IllegalArgumentException(
                    "Details of the products must be provided.");
        } else {
            // 取第一个商品参数
            BillingFlowParams.ProductDetailsParams product_ = productsList.get(0);

            // 验证列表中的所有商品是否类型一致
            for (int productIndex = 0; productIndex < productsList.size(); productIndex++) {
                BillingFlowParams.ProductDetailsParams productParams = productsList.get(productIndex);
                if (productParams == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }

                if (productIndex != 0) {
                    ProductDetails productDetails = productParams.Ϳ;
                    // Products after the first must share the first one's type, unless they are
                    // play_pass_subs.
                    if (!productDetails.Ԫ.equals(product_.Ϳ.Ԫ) && !productDetails.Ԫ.equals("play_pass_subs")) {
                        throw new IllegalArgumentException(
                                "All products should have same ProductType.");
                    }
                }
            }

            // 获取第一个商品所属的包名，用于后续验证
            String packageName = product_.Ϳ.Ԩ.optString("packageName");

            // The package check is skipped when either the first product or the current one is
            // play_pass_subs. optString returns "" for a missing key, so two products without
            // packageName count as matching.
            for (BillingFlowParams.ProductDetailsParams productParams : productsList) {
                // play_pass_subs 类型的商品不检查包名
                if (!product_.Ϳ.Ԫ.equals("play_pass_subs") &&
                        !productParams.Ϳ.Ԫ.equals("play_pass_subs") &&
                        !packageName.equals(productParams.Ϳ.Ԩ.optString(
                                "packageName"))) {

                    throw new IllegalArgumentException(
                            "All products must have the same package name.");
                }
            }

            BillingFlowParams billingFlowParams = new BillingFlowParams();
            // True only when the first product has a non-empty packageName. Like every other extra
            // flag, it forces the extra-params support check below.
            billingFlowParams.Ϳ = isSub_Inapp && !productsList.get(0).Ϳ.Ԩ.optString("packageName").isEmpty();

            // 设置 AccountId 和 ProfileId
            billingFlowParams.Ԩ = accountId;
            billingFlowParams.ԩ = null;

            // 检查是否指定了旧订阅凭证
            int oldSubscriptionInfoCollisionCodeSupported = (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) ? 0 : 1;

            // 检查是否提供了原始交易ID
            boolean originalTransactionId = !TextUtils.isEmpty(null);

            // 旧商品购买信息与原始外部交易 ID 不能同时提供
            if (oldSubscriptionInfoCollisionCodeSupported != 0 && originalTransactionId) {
                throw new IllegalArgumentException(
                        "Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            } else {
                // 构建替换订阅的参数对象 (SubscriptionUpdateParams)，默认初始化为空
                BillingFlowParams.SubscriptionUpdateParams subscription = new BillingFlowParams.SubscriptionUpdateParams();

                // 设置旧的购买令牌
                subscription.Ϳ = null;

                // Zero means no proration mode is set. The bundle writes prorationMode only for a
                // non-zero value, and field Ԫ takes precedence over ԩ.
                subscription.ԩ = 0;
                subscription.Ԫ = 0;

                // 设置原始外部交易 ID
                subscription.Ԩ = null;

                // 将替换参数赋值给总参数对象
                billingFlowParams.Ԫ = subscription;

                // 初始化 SkuDetails 列表
                billingFlowParams.Ԭ = new ArrayList();

                // 设置个性化优惠开关
                billingFlowParams.ԭ = true;

                // 将商品参数列表 (productsList) 转换为不可变列表并赋值
                billingFlowParams.ԫ = uf8c_2.ֈ(productsList);

                // Readiness is checked only after all params are built. A not-ready client reports
                // through the handler, not through session.listener.
                BillingClientImpl billingClient_ = session.billingClient;
                boolean ready = billingClient_.ԯ();
                Handler handler = billingClient_.Ԫ;
                if (!ready) {
                    // 客户端未就绪
                    billingClient_.ԭ.Ԯ(u780_2.ނ(2, 2, u560_2.ՠ));
                    // Thread.interrupted() also clears the interrupt flag. An interrupted thread
                    // skips the callback post, and the flow still returns.
                    if (!Thread.interrupted()) {
                        handler.post(new ResultNotifier(4, billingClient_, u560_2.ՠ));
                    }
                    return;
                }

                // 复制 SkuDetails 列表
                ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                // Ԭ is the empty list assigned above, so skuDetails is null and the ProductDetails
                // branches run.
                skuDetailsList.addAll(billingFlowParams.Ԭ);
                uf8c_2 productDetailsParams = billingFlowParams.ԫ;

                // 取第一个 SkuDetails 和第一个商品参数
                SkuDetails skuDetails = skuDetailsList.iterator().hasNext() ? skuDetailsList.iterator().next()
                        : null;
                // This is never null here, because the list built above has one element.
                BillingFlowParams.ProductDetailsParams productDetailsParams_ = productDetailsParams.iterator().hasNext()
                        ? (BillingFlowParams.ProductDetailsParams) productDetailsParams.iterator().next()
                        : null;

                // 此处不支持 SkuDetails
                if (skuDetails != null) {
                    throw null;
                }

                // 设置商品ID和类型
                String productId_ = productDetailsParams_.Ϳ.ԩ;
                String productType_ = productDetailsParams_.Ϳ.Ԫ;

                // 如果是订阅商品但不支持订阅功能，则返回错误
                if (productType_.equals("subs") && !billingClient_.ՠ) {
                    u78a_2.ԫ("BillingClient",
                            "Current client doesn't support subscriptions.");
                    billingClient_.ԭ.Ԯ(u780_2.ނ(9, 2, u560_2.֏));
                    if (!Thread.interrupted())
                        handler.post(new ResultNotifier(4, billingClient_, u560_2.֏));

                    return;
                }

                // 是否设置了额外的购买参数
                boolean shouldCheckExistingPurchase = false;
                if (billingFlowParams.Ԩ != null ||
                        billingFlowParams.ԩ != null ||
                        billingFlowParams.Ԫ.Ԩ != null ||
                        billingFlowParams.Ԫ.ԩ != 0 ||
                        billingFlowParams.Ԫ.Ԫ != 0 ||
                        billingFlowParams.Ϳ ||
                        billingFlowParams.ԭ) {
                    shouldCheckExistingPurchase = true;
                }

                // 检查是否支持额外参数
                if (shouldCheckExistingPurchase && !billingClient_.֏) {
                    u78a_2.ԫ("BillingClient",
                            "Current client doesn't support extra params for buy intent.");
                    billingClient_.ԭ.Ԯ(u780_2.ނ(18, 2, u560_2.Ԭ));
                    if (!Thread.interrupted())
                        handler.post(new ResultNotifier(4, billingClient_, u560_2.Ԭ));

                    return;
                }

                // 检查是否支持多商品购买
                if (skuDetailsList.size() > 1 && !billingClient_.ށ) {
                    u78a_2.ԫ("BillingClient",
                            "Current client doesn't support multi-item purchases.");

                    billingClient_.ԭ.Ԯ(u780_2.ނ(19, 2, u560_2.ׯ));
                    if (!Thread.interrupted())
                        handler.post(new ResultNotifier(4, billingClient_, u560_2.ׯ));

                    return;
                }

                // 客户端不支持以 ProductDetails 购买
                if (!productDetailsParams.isEmpty() && !billingClient_.ނ) {
                    u78a_2.ԫ("BillingClient",
                            "Current client doesn't support purchases with ProductDetails.");
                    billingClient_.ԭ.Ԯ(u780_2.ނ(20, 2, u560_2.ހ));
                    if (!Thread.interrupted())
                        handler.post(new ResultNotifier(4, billingClient_, u560_2.ހ));
                    return;
                } else {
                    // 准备购买请求的参数包（Bundle）
                    // 如果支持扩展参数，使用扩展方式构建参数
                    final Callable bundleCallable;
                    // Extended bundle path. The other branch sends no bundle, only the id, the
                    // type and 3.
                    if (billingClient_.֏) {
                        Bundle bundle = new Bundle();
                        bundle.putString("playBillingLibraryVersion", billingClient_.ԩ);
                        // When both fields are non-zero, Ԫ wins.
                        if (billingFlowParams.Ԫ.Ԫ != 0) {
                            bundle.putInt("prorationMode", billingFlowParams.Ԫ.Ԫ);
                        } else if (billingFlowParams.Ԫ.ԩ != 0) {
                            bundle.putInt("prorationMode", billingFlowParams.Ԫ.ԩ);
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.Ԩ)) {
                            bundle.putString("accountId", billingFlowParams.Ԩ);
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.ԩ)) {
                            bundle.putString("obfuscatedProfileId", billingFlowParams.ԩ);
                        }
                        if (billingFlowParams.ԭ) {
                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putStringArrayList("skusToReplace",
                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.Ԫ.Ϳ)) {
                            bundle.putString("oldSkuPurchaseToken",
                                    billingFlowParams.Ԫ.Ϳ);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.Ԫ.Ԩ)) {
                            bundle.putString("originalExternalTransactionId",
                                    billingFlowParams.Ԫ.Ԩ);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null);
                        }
                        if (billingClient_.ׯ) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }
                        if (billingClient_.ޅ) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        if (!skuDetailsList.isEmpty()) {
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            Iterator<SkuDetails> skuIterator = skuDetailsList.iterator();

                            // 此处不支持 SkuDetails
                            if (skuIterator.hasNext()) {
                                skuIterator.next().getClass();
                                throw null;
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (skuDetailsList.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(
                                        skuDetailsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(
                                        skuDetailsList.size() - 1);

                                if (1 < skuDetailsList.size()) {
                                    skuDetailsList.get(1).getClass();
                                    throw null;
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        } else {
                            // 初始化数据结构用于存储商品参数的信息
                            ArrayList<String> arrayList_skuToReplace = new ArrayList<>(productDetailsParams.size() - 1);
                            ArrayList<String> arrayList_skuTypes = new ArrayList<>(productDetailsParams.size() - 1);
                            ArrayList<String> arrayList_skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerTokens = new ArrayList<>();
                            ArrayList<String> serializedDocIds = new ArrayList<>();

                            // 遍历商品参数
                            for (int l = 0; l < productDetailsParams.size(); l++) {
                                // 获取第 l 个产品参数数据
                                BillingFlowParams.ProductDetailsParams productDetailsParams4 =
                                        (BillingFlowParams.ProductDetailsParams) productDetailsParams.get(l);

                                // 取产品详情
                                ProductDetails productDetails2 = productDetailsParams4.Ϳ;
                                // 取产品详情 token
                                if (!productDetails2.Ԭ.isEmpty()) {
                                    String tmpTypeName = productDetails2.Ԭ;
                                    arrayList_skuDetailsTokens.add(tmpTypeName);
                                }

                                // offer token
                                offerTokens.add(productDetailsParams4.Ԩ);
                                String type_context = productDetails2.ԭ;
                                if (!TextUtils.isEmpty(type_context)) {
                                    serializedDocIds.add(type_context);
                                }

                                if (l > 0) {
                                    arrayList_skuToReplace.add(
                                            ((BillingFlowParams.ProductDetailsParams) productDetailsParams.get(l)).Ϳ.ԩ);
                                    arrayList_skuTypes.add(
                                            ((BillingFlowParams.ProductDetailsParams) productDetailsParams.get(l)).Ϳ.Ԫ);
                                }
                            }

                            // offer token 列表
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                            // 存储产品详情 token
                            if (!arrayList_skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", arrayList_skuDetailsTokens);
                            }
                            // 序列化文档 ID
                            if (!serializedDocIds.isEmpty()) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                            }
                            if (!arrayList_skuToReplace.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", arrayList_skuToReplace);
                                bundle.putStringArrayList("additionalSkuTypes", arrayList_skuTypes);
                            }
                        }

                        // 客户端不支持 offer token 时返回错误
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient_.ؠ) {
                            billingClient_.ԭ.Ԯ(u780_2.ނ(21, 2, u560_2.ؠ));
                            if (!Thread.interrupted()) {
                                handler.post(new ResultNotifier(4, billingClient_, u560_2.ؠ));
                            }
                            return;
                        }

                        if (skuDetails != null) {
                            throw null;
                        }

                        // 如果商品详情中包含包名则添加到数据包
                        ProductDetails productDetails3 = productDetailsParams_.Ϳ;
                        boolean hasSkuPackageName;
                        // skuPackageName comes only from the first product. Its presence allows
                        // the variant with 15 when flag ހ is set.
                        if (!TextUtils.isEmpty(productDetails3.Ԩ.optString("packageName"))) {
                            bundle.putString("skuPackageName", productDetails3.Ԩ.optString(
                                    "packageName"));
                            hasSkuPackageName = true;
                        } else {
                            hasSkuPackageName = false;
                        }

                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null);
                        }

                        // A null intent is only logged, and the flow continues without proxy keys.
                        Intent intent = activity.getIntent();
                        if (intent == null) {
                            u78a_2.ԫ("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                            String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", stringExtra);
                            try {
                                // 代理应用的版本
                                bundle.putString("proxyPackageVersion",
                                        billingClient_.Ԭ.getPackageManager().getPackageInfo(
                                                stringExtra, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                // A missing proxy package does not abort the purchase. The version
                                // is sent as the literal text instead.
                                bundle.putString("proxyPackageVersion", "package not found");
                            }
                        }

                        // 根据客户端支持的功能选择请求参数
                        bundleCallable = (billingClient_.ނ && !productDetailsParams.isEmpty())
                                ? new BuyIntentCallable(billingClient_,
                                17, productId_, productType_, billingFlowParams,
                                bundle)
                                : (billingClient_.ހ && hasSkuPackageName) ?
                                new BuyIntentCallable(billingClient_,
                                        15, productId_, productType_,
                                        billingFlowParams, bundle)
                                : (billingClient_.ׯ ? new BuyIntentCallable(billingClient_,
                                        9, productId_, productType_, billingFlowParams, bundle)
                                        : new BuyIntentCallable(
                                                billingClient_, 6, productId_, productType_,
                                                billingFlowParams, bundle));
                    } else {
                        bundleCallable = new AnimationDefaults(
                                billingClient_, productId_, productType_, 3);
                    }

                    // 异步执行请求并最多等待 5 秒
                    Future futureBundle = billingClient_.ؠ(
                            bundleCallable, 5000L,
                            null, handler);
                    try {
                        // Blocks the calling thread for up to 5 seconds while waiting for the
                        // buy-intent bundle.
                        Bundle result2 = (Bundle) futureBundle.get(5000L, TimeUnit.MILLISECONDS);

                        // 读取响应码和调试信息
                        int code = u78a_2.Ϳ(result2,
                                "BillingClient");

                        String msg = u78a_2.ԩ(result2, "BillingClient");

                        // 是否有问题 - 0 表示没有问题。
                        if (code != 0) {
                            u78a_2.ԫ(
                                    "BillingClient",
                                    "Unable to buy item, Error response code: " + code);

                            // 构造错误结果
                            BillingResult result3 = new BillingResult();
                            result3.Ϳ = code;
                            result3.Ԩ = msg;

                            billingClient_.ԭ.Ԯ(u780_2.ނ(
                                    3, 2, result3));

                            if (!Thread.interrupted()) {
                                // 回调错误结果
                                handler.post(
                                        new ResultNotifier(4, billingClient_, result3));
                            }

                            return;
                        }

                        // 通过 ProxyBillingActivity 启动购买界面
                        Intent intent2 = new Intent(activity,
                                ProxyBillingActivity.class);

                        // 从result中获取BUY_INTENT对应的PendingIntent，并将其放入准备启动的Intent中
                        intent2.putExtra("BUY_INTENT", (PendingIntent) result2
                                .getParcelable("BUY_INTENT"));

                        activity.startActivity(intent2);
                        return;

                    } catch (TimeoutException | CancellationException e) {
                        // Timeout and cancellation are logged and reported with code 4. No
                        // reconnect happens here.
                        u78a_2.Ԭ(
                                "BillingClient",
                                "Time out while launching billing flow. Try to reconnect",
                                e);
                        // 超时
                        billingClient_.ԭ.Ԯ(u780_2.ނ(4, 2, u560_2.ֈ));

                        BillingResult result4 = u560_2.ֈ;

                        if (!Thread.interrupted()) {
                            handler.post(new ResultNotifier(4, billingClient_,
                                    result4));
                        }

                        return;
                    } catch (Exception e) {
                        // Any other failure from the call or from reading the bundle is reported
                        // with code 5.
                        u78a_2.Ԭ(
                                "BillingClient",
                                "Exception while launching billing flow. Try to reconnect",
                                e);

                        // 其他异常
                        billingClient_.ԭ.Ԯ(u780_2.ނ(5, 2, u560_2.ՠ));

                        BillingResult result5 = u560_2.ՠ;
                        if (!Thread.interrupted()) {
                            handler.post(new ResultNotifier(4, billingClient_,
                                    result5));
                        }
                    }
                }
            }
        }
    }
}
