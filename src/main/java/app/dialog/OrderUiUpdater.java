package app.dialog;

import android.text.Html;

import app.info.PayOrderDetail;
import app.util.CountdownTimer;
import app.util.StringUtils;

/**
 * Applies an order-code response to the owner dialog's views.
 */
public final class OrderUiUpdater implements Runnable {

    public final OrderCodeDialog.OrderCodeCallback.OrderCodeResponseCallback outer;
    public final Object message;
    public final PayOrderDetail orderInfo;

    public OrderUiUpdater(OrderCodeDialog.OrderCodeCallback.OrderCodeResponseCallback outer, Object message, PayOrderDetail orderInfo) {
        this.outer = outer;
        this.message = message;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        if (message != null) {
            // "" + message avoids null; the text is rendered as HTML.
            if (StringUtils.isNotEmpty("" + message)) {
                outer.callback.owner.instructText.setText(Html.fromHtml("" + message));
            }
        }

        // The label depends on needRemarkOrderCode and is set on both success and failure.
        outer.callback.owner.retryButton.setText(outer.callback.owner.needRemarkOrderCode ? "Forgot to enter order code?" : "Resubmit Order");
        if (orderInfo != null) {
            outer.callback.owner.retryButton.setEnabled(true);
            outer.callback.owner.payButton.setEnabled(true);
            outer.callback.owner.orderCodeText.setText(orderInfo.getOrderCode());

            // Pay stays half transparent for 8 s, labelled with whole seconds left, e.g. 7400 ms
            // shows "Pay(7)". The timer is kept on the owner so dismissal can cancel it; the
            // button stays enabled, and PayClickListener checks the 8 s itself.
            if (outer.callback.owner.needRemarkOrderCode) {
                //8秒倒计时才可以点击支付按钮
                outer.callback.owner.payButton.setAlpha(0.5f);
                outer.callback.owner.helper = new CountdownTimer();
                outer.callback.owner.helper.start2(8000, new CountdownTimer.TimerListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void stop() {
                    }

                    @Override
                    public void onTick(long time) {
                        try {
                            outer.callback.owner.payButton.setText("Pay(" + time / 1000 + ")");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void end() {
                        try {
                            outer.callback.owner.payButton.setAlpha(1);
                            outer.callback.owner.payButton.setText("Pay");
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else {
            // The hint contains "Retry", which RetryClickListener3 checks for.
            outer.callback.owner.orderCodeText.setText("");
            outer.callback.owner.orderCodeText.setHint("Failed to generate Order Code, click Retry");
        }
    }
}
