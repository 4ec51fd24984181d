/*
 * Fills the order-code dialog once an order request finishes: it sets the instructions from the
 * message, and with an order it enables the buttons and shows the code, otherwise it clears the
 * code and shows a retry hint.
 */
package app.dialog;

import android.text.Html;

import app.info.PayOrderDetail;
import app.util.CountdownTimer;
import app.util.StringUtils;

public final class OrderUiUpdater implements Runnable {

    public final OrderCodeDialog outer;
    public final Object message;
    public final PayOrderDetail orderInfo;

    public OrderUiUpdater(OrderCodeDialog outer, Object message, PayOrderDetail orderInfo) {
        this.outer = outer;
        this.message = message;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        if (message != null) {
            // The message is turned into a string and rendered as HTML only when that string is
            // non-empty.
            if (StringUtils.isNotEmpty("" + message)) {
                outer.instructText.setText(Html.fromHtml("" + message));
            }
        }

        outer.retryButton.setText(outer.needRemarkOrderCode ? "Forgot to enter order code?" : "Resubmit Order");
        if (orderInfo != null) {
            outer.retryButton.setEnabled(true);
            outer.payButton.setEnabled(true);
            outer.orderCodeText.setText(orderInfo.getOrderCode());

            // When the code must be remarked, the pay button is dimmed and an 8000 ms countdown
            // labels it in whole seconds, e.g. 7999 ms left shows Pay(7); at the end it gets full
            // opacity and the plain label. The timer is kept in helper so the dismiss listener can
            // cancel it.
            if (outer.needRemarkOrderCode) {
                //8秒倒计时才可以点击支付按钮
                outer.payButton.setAlpha(0.5f);
                outer.helper = new CountdownTimer();
                outer.helper.start2(8000, new CountdownTimer.TimerListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void stop() {
                    }

                    @Override
                    public void onTick(long time) {
                        try {
                            outer.payButton.setText("Pay(" + time / 1000 + ")");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void end() {
                        try {
                            outer.payButton.setAlpha(1);
                            outer.payButton.setText("Pay");
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else {
            outer.orderCodeText.setText("");
            // This hint contains Retry, which the retry click listener checks before requesting a
            // new code.
            outer.orderCodeText.setHint("Failed to generate Order Code, click Retry");
        }
    }
}
