/*
 * Retrofit callback for the order-code request. HTTP responses go to ApiClient.dispatchResponse
 * with an OrderResultCallback. Transport failures show the error message and post a reset of the
 * code view to the retry hint.
 */
package app.dialog;

import android.widget.Toast;

import app.api2.ApiClient;
import app.info.PayOrder;
import app.net.ApiResponse;
import app.toast.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OrderCallback implements Callback<ApiResponse<PayOrder>> {

    public final AlipayPayDialog outer;

    public OrderCallback(AlipayPayDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(Call<ApiResponse<PayOrder>> call, Response<ApiResponse<PayOrder>> response) {
        ApiClient.ResultCallback<PayOrder> callback = new OrderResultCallback(this);
        ApiClient.dispatchResponse(response, callback);
    }

    @Override
    public void onFailure(Call<ApiResponse<PayOrder>> call, Throwable t) {
        // The "" prefix shows the text "null" when the throwable has no message.
        ToastUtils.show(outer.context, "" + t.getMessage(), Toast.LENGTH_SHORT);
        // Posting runs the reset on the code view's UI thread; the buttons stay disabled.
        outer.orderCodeView.post(new OrderFailedRunnable(this));
    }
}
