/*
 * Applies a decoded order reply to the payment dialog. On error it shows the message and posts the
 * retry reset. On success it stores the order, reads the server's remark flag and posts a
 * PayInstructUpdater with the pay instructions.
 */
package app.dialog;

import android.widget.Toast;

import app.api2.ApiClient;
import app.info.PayOrder;
import app.net.ApiResponse;
import app.toast.ToastUtils;
import app.util.StringUtils;

public final class OrderResultCallback implements ApiClient.ResultCallback<PayOrder> {

    public final OrderCallback outer;

    public OrderResultCallback(OrderCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onError(int code, String message) {
        ToastUtils.show(outer.outer.context, "" + message, Toast.LENGTH_SHORT);
        outer.outer.orderCodeView.post(new OrderFailedUiRunnable(this));
    }

    @Override
    public void onSuccess(ApiResponse response, PayOrder payOrder) {
        // Stored before the UI update is posted; a null order is handled by PayInstructUpdater.
        outer.outer.order = payOrder;
        Object needRemarkOrderCode = response.getExtra("isNeedRemarkOrderCode");
        // If the extra is missing, the flag keeps its earlier value: false at first, or whatever
        // an earlier reply set.
        if (needRemarkOrderCode != null) {
            String value = "" + needRemarkOrderCode;
            if (StringUtils.isEmpty(value)) {
                outer.outer.needRemarkOrderCode = false;
            } else {
                try {
                    // Only the text "true", in any case, gives true. For example, Boolean.TRUE
                    // becomes "true" and gives true, while "1" gives false.
                    outer.outer.needRemarkOrderCode = Boolean.parseBoolean(value);
                } catch (NumberFormatException e) {
                    outer.outer.needRemarkOrderCode = false;
                }
            }
        }
        Object payInstruct = response.getExtra("payInstruct");
        outer.outer.orderCodeView.post(new PayInstructUpdater(this, payInstruct, payOrder));
    }
}
