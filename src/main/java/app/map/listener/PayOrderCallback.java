/*
 * Handles the server's reply to a request for a purchase order code and, on success, starts the
 * billing purchase for the chosen product. Both the response and the failure path first re-enable
 * the tapped view and dismiss the progress dialog that the click handler showed. A returned order
 * reference leads to a toast and then a chain of billing objects. When the client is connected,
 * product details are queried and passed to LaunchPurchaseFlow with the goods id and order code.
 * Otherwise a connection is started, and its result listener runs the product query.
 */
package app.map.listener;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velrinor.fakelocation.ui.activity.RenewalActivity;

import dev.velrinor.fakelocation.R;

import app.net.ApiResponse;
import app.api2.ApiClient;
import app.billing.BillingSession;
import app.billing.ConnectedProductQuery;
import app.billing.DelegatingBillingResultListener;
import app.billing.LaunchPurchaseFlow;
import app.billing.OnConnectedRunner;
import app.billing.ProductDetailsCallback;
import app.billing.ProductDetailsQuery;
import app.info.AppInfoBase;
import app.info.OrderRef;
import app.util.ViewUtils;
import app.toast.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PayOrderCallback implements Callback<ApiResponse<OrderRef>> {
    public final View view;
    public final ProgressDialog dialog;
    public final RenewalActivity activity;
    public final AppInfoBase goods;

    public PayOrderCallback(View view2, ProgressDialog progressDialog, RenewalActivity renewalActivity, AppInfoBase appInfoBase) {
        this.view = view2;
        this.dialog = progressDialog;
        this.activity = renewalActivity;
        this.goods = appInfoBase;
    }

    @Override
    public final void onResponse(Call<ApiResponse<OrderRef>> call, Response<ApiResponse<OrderRef>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Re-enabling and dismissing come before dispatch, so the button is usable again whatever
        // the response holds.
        ViewUtils.setEnabledRecursive(view, true);
        dialog.dismiss();
        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
            @Override
            public final void onSuccess(ApiResponse apiResponse, Object result) {
                OrderRef orderRef = (OrderRef) result;
                RenewalActivity renewalActivity = activity;
                // A successful response with a null body still counts as a failure and shows the
                // order-creation-failed toast.
                if (orderRef != null) {
                    Context context = renewalActivity.context;
                    ToastUtils.show(context, context.getString(R.string.a_renewal_arouse_play), Toast.LENGTH_SHORT);
                    // The activity's billing session must be set before this runs. If it is null,
                    // this throws an uninitialized-property exception.
                    BillingSession billingSession = renewalActivity.renewalPresenter;
                    if (billingSession == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPlayBilling");
                        throw null;
                    }
                    String goodsId = goods.getId();
                    String orderCode = orderRef.getOrderCode();
                    LaunchPurchaseFlow launchPurchaseFlow = new LaunchPurchaseFlow(billingSession, goodsId, orderCode, renewalActivity);
                    // 2 = connected
                    if (billingSession.billingClient.getConnectionState() == 2) {
                        ProductDetailsCallback productDetailsCallback = new ProductDetailsCallback(billingSession, launchPurchaseFlow);
                        ProductDetailsQuery productDetailsQuery = new ProductDetailsQuery(billingSession, goodsId, productDetailsCallback);
                        // The state is read a second time here. If it is still connected, the
                        // query runs at once. Otherwise it waits until startConnection reports
                        // back through OnConnectedRunner.
                        if (billingSession.billingClient.getConnectionState() == 2) {
                            productDetailsQuery.run();
                        } else {
                            OnConnectedRunner onConnectedRunner = new OnConnectedRunner(billingSession, productDetailsQuery);
                            DelegatingBillingResultListener resultListener = new DelegatingBillingResultListener(onConnectedRunner);
                            billingSession.billingClient.startConnection(resultListener);
                        }
                    } else {
                        // Disconnected path: ConnectedProductQuery runs once the connection result
                        // arrives, carrying the goods id and the purchase launcher.
                        ConnectedProductQuery connectedProductQuery = new ConnectedProductQuery(billingSession, goodsId, launchPurchaseFlow);
                        DelegatingBillingResultListener resultListener = new DelegatingBillingResultListener(connectedProductQuery);
                        billingSession.billingClient.startConnection(resultListener);
                    }
                } else {
                    Context context = renewalActivity.context;
                    ToastUtils.show(context, context.getString(R.string.a_renewal_order_creation_failed), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public final void onError(int statusCode, String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                ToastUtils.show(activity.context, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public final void onFailure(Call<ApiResponse<OrderRef>> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        ViewUtils.setEnabledRecursive(view, true);
        dialog.dismiss();
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // throwing.
        ToastUtils.show(activity.context, "" + th.getMessage(), Toast.LENGTH_SHORT);
    }
}
