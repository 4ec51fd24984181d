/*
 * Shows a dialog for resubmitting an order code together with an order number. The order-code
 * field is prefilled only when the given code contains "L00". The positive button's listener is
 * attached after show(), which replaces the dialog's own dismiss-on-click handling. As a result,
 * the dialog stays open while input is checked and the request runs, and it closes only when the
 * server reports success. Errors and network failures show a toast and leave the dialog open for
 * another try.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.api2.ApiClient;
import app.api3.OrderApi;
import app.model.ResubmitOrderRequest;
import app.net.ApiResponse;
import app.toast.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dev.velrinor.fakelocation.R;

public final class ResubmitDialog {
    public static void showResubmitDialog(final Context context, final String code) {
        final View view = View.inflate(context,
                R.layout.dialog_resubmit_ordercode, null);
        final TextView deviceView = view
                .findViewById(R.id.d_forget_deviceid_tv_deviceid);
        // code must be non-null, since contains is called on it. For example, "L00123" is
        // prefilled, while "A123" leaves the field empty for the user to fill in.
        if (code.contains("L00")) {

            deviceView.setText(code);
        }

        final TextView orderView = view
                .findViewById(R.id.d_forget_deviceid_tv_ordernum);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.d_resubmitorder_title);
        builder.setView(view);
        builder.setNegativeButton(R.string.d_resubmitorder_btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
            }
        });
        builder.setPositiveButton(R.string.d_resubmitorder_btn_submit, null);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder
                .create();
        alertDialog.show();
        // getButton returns the button only after the dialog is shown, so this must come after
        // show().
        final Button posBtn = alertDialog.getButton(
                DialogInterface.BUTTON_POSITIVE);
        posBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final String deviceId = deviceView.getText().toString().trim();
                final String orderId = orderView.getText().toString().trim();
                // Input is trimmed, so text made only of spaces counts as empty. The order code is
                // checked first, and if it is empty, the order number is not checked at all.
                if (TextUtils.isEmpty(deviceId)) {
                    final int resId = R.string.d_resubmitorder_et_hint_ordercode;
                    ToastUtils.show(context,
                            context.getString(resId), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(orderId)) {
                    final int resId = R.string.d_resubmitorder_et_hint_ordenumber;
                    ToastUtils.show(context,
                            context.getString(resId),
                            Toast.LENGTH_SHORT);
                    return;
                }
                // This progress dialog is dismissed in both onResponse and onFailure, before the
                // outcome is handled.
                final ProgressDialog progress = new ProgressDialog(
                        context);
                final String message = context
                        .getString(R.string.d_resubmitorder_hint_submitting);
                progress.setMessage(message);

                progress.setIndeterminate(true);
                progress.show();

                final ResubmitOrderRequest request = new ResubmitOrderRequest();
                // The text of deviceView is sent as the order code, and the text of orderView as
                // the order number.
                request.setOrderCode(deviceId);
                request.setOrderNo(orderId);
                final ApiClient api = ApiClient.InstanceHolder.INSTANCE;
                api.populateDeviceInfo(request);

                final OrderApi apiService = api
                        .create(OrderApi.class);
                final Call<ApiResponse<Object>> loginCall = apiService.resubmitOrderCode(request);
                loginCall.enqueue(new Callback<ApiResponse<Object>>() {

                    @Override
                    public void onResponse(
                            final Call<ApiResponse<Object>> call,
                            final Response<ApiResponse<Object>> response) {
                        progress.dismiss();

                        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback<Object>() {
                            @Override
                            public void onSuccess(
                                    final ApiResponse<Object> apiResult,
                                    final Object model) {
                                // On success, the server's message is shown and the resubmit
                                // dialog is closed.
                                ToastUtils.show(context,
                                        apiResult.getMessage(),
                                        Toast.LENGTH_LONG);
                                alertDialog.dismiss();
                            }

                            @Override
                            public void onError(final int code, final String msg) {
                                ToastUtils.show(context, msg,
                                        Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Call<ApiResponse<Object>> call,
                                          final Throwable e) {
                        progress.dismiss();
                        ToastUtils.show(context, ""
                                + e.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
