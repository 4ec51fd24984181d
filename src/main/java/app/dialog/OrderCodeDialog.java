/*
 * Builds and drives the payment dialog that fetches an order code from the server and displays it.
 * The constructor inflates the layout, wires the order-code text and the copy button to helper
 * listeners, and creates the AlertDialog. requestOrderCode disables the pay and retry buttons,
 * sends an order request through Retrofit and, on success, stores the returned PayOrderDetail and
 * the remark flag. It then posts OrderUiUpdater to refresh the views. The fields are public and
 * are read and changed directly by helper classes in this package, such as CompletedRunnable.
 * payButton, retryButton and completeButton are not assigned here and must be set before
 * requestOrderCode or CompletedRunnable uses them.
 */
package app.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.api2.ApiClient;
import app.api3.OrderApi;
import base.BaseActivity;
import app.info.AppInfoBase;
import app.info.PayOrderDetail;
import app.model.OrderRequest;
import app.net.ApiResponse;
import app.toast.ToastUtils;
import app.util.CountdownTimer;
import app.util.StringUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dev.velrinor.fakelocation.R;

public final class OrderCodeDialog {

    public final Context context;

    public TextView orderCodeText;

    public TextView instructText;
    public TextView moneyText;
    public OrderCodeSubmitListener submitListener;
    /**
     * Set from the isNeedRemarkOrderCode extra of a successful response. A response without that
     * extra leaves the previous value in place.
     */
    public boolean needRemarkOrderCode = false;
    /** The copy button was used, so paying skips the clipboard check. */
    public boolean orderCodeCopied;

    public Button payButton;

    public Button retryButton;

    public Button completeButton;
    public AlertDialog dialog;

    /**
     * Reset to null at the start of every request and filled only on success, so null means no
     * usable order is available yet.
     */
    public PayOrderDetail paymentOrder;
    public CountdownTimer helper = null;
    public boolean submitted;
    public long timeoutMillis;
    public String extraText;
    public AppInfoBase orderInfo;

    public OrderCodeDialog(final BaseActivity context) {
        this.context = context;

        final View contentView = View.inflate(context,
                R.layout.dialog_paypal, null);

        orderCodeText = contentView
                .findViewById(R.id.d_alipay_tv_ordercode);
        instructText = contentView
                .findViewById(R.id.d_alipay_tv_payinstruct);

        instructText.setTextIsSelectable(true);
        instructText.setMovementMethod(LinkMovementMethod.getInstance());

        moneyText = contentView
                .findViewById(R.id.d_alipay_tv_money);

        orderCodeText.setOnClickListener(new RetryClickListener3(this));

        contentView.findViewById(R.id.d_alipay_btn_copy_ordercode).setOnClickListener(
                new CopyOrderClickListener(this));

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                context);

        builder.setView(contentView);

        builder.setPositiveButton("Payment", null);
        builder.setNegativeButton("Cancel", null);
        // The title is chosen once, from the flag's value at construction time, when it still
        // holds its initial false.
        final String title = needRemarkOrderCode ? "Forgot to enter order code?"
                : "Resubmit Order";
        final CopyOrderDialogListener listener = new CopyOrderDialogListener(
                this);
        builder.setNeutralButton(title, listener);
        builder.setCancelable(false);
        // PayDismissListener is called however the dialog ends up closed.
        builder.setOnDismissListener(new PayDismissListener(this));
        dialog = builder.create();
    }

    public final void requestOrderCode(final String goodsId, final String extras) {
        // payButton and retryButton must be non-null here. They stay disabled while the request is
        // pending, and this method does not re-enable them on any path.
        payButton.setEnabled(false);
        retryButton.setEnabled(false);
        // Clearing the old order first means a failed request leaves no stale order behind.
        paymentOrder = null;
        orderCodeText.setHint("Generating order code...     ");

        final OrderRequest request = new OrderRequest();
        request.setGoodsId(goodsId);
        request.setExtras(extras);
        final ApiClient api = ApiClient.InstanceHolder.INSTANCE;
        // The shared client adds device details to the request before it is sent.
        api.populateDeviceInfo(request);

        final OrderApi apiService = api
                .create(OrderApi.class);
        final Call<ApiResponse<PayOrderDetail>> loginCall = apiService.generatePaypalOrderCode(request);

        loginCall.enqueue(new Callback<ApiResponse<PayOrderDetail>>() {

            @Override
            public void onResponse(
                    final Call<ApiResponse<PayOrderDetail>> call,
                    final Response<ApiResponse<PayOrderDetail>> response) {
                // dispatchResponse routes the HTTP response to either onSuccess or onError.
                ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(
                            final ApiResponse apiResult,
                            final Object result) {
                        final PayOrderDetail data = (PayOrderDetail) result;
                        paymentOrder = data;

                        // The extra is turned into text with "" + extra and parsed with
                        // Boolean.parseBoolean. For example, Boolean.TRUE or "TRUE" gives true,
                        // while "1", "yes" or an empty string give false.
                        final Object extra = apiResult
                                .getExtra("isNeedRemarkOrderCode");
                        if (extra != null) {
                            final String extraStr = "" + extra;
                            boolean needRemark = false;
                            if (!StringUtils.isEmpty(extraStr)) {
                                try {
                                    needRemark = Boolean.parseBoolean(extraStr);
                                } catch (NumberFormatException e) {
                                }
                            }
                            needRemarkOrderCode = needRemark;
                        }
                        final Object payInstruct = apiResult
                                .getExtra("payInstruct");

                        // View updates are posted through orderCodeText. payInstruct may be null
                        // if the server sent no instructions.
                        orderCodeText.post(new OrderUiUpdater(OrderCodeDialog.this, payInstruct, data));
                    }

                    @Override
                    public void onError(final int code, final String msg) {
                        // "" + msg turns a null message into the text "null" instead of passing
                        // null to the toast.
                        ToastUtils.show(context, "" + msg,
                                Toast.LENGTH_SHORT);
                        orderCodeText.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the text lets the retry hint show in place of any old
                                // code.
                                orderCodeText.setText("");
                                orderCodeText
                                .setHint("Failed to generate Order Code, click Retry");
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(final Call<ApiResponse<PayOrderDetail>> call,
                    final Throwable e) {
                // Covers failures where no usable response arrived. The view is reset the same way
                // as in onError.
                ToastUtils.show(context, ""
                        + e.getMessage(), Toast.LENGTH_SHORT);
                orderCodeText.post(new Runnable() {
                    @Override
                    public void run() {
                        orderCodeText.setText("");
                        orderCodeText
                        .setHint("Failed to generate Order Code, click Retry");
                    }
                });
            }
        });
    }

    /**
     * A marker interface with no methods. CompletedRunnable casts objects of this type to
     * OrderCodeReceiver to deliver the code.
     */
    public interface OrderCodeSubmitListener {
    }
}
