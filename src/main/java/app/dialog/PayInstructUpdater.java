/*
 * Runs on the code view's UI thread to apply a successful order reply to the payment dialog. It
 * shows the server's pay instructions as HTML and relabels the neutral button from the remark
 * flag. When an order exists, it enables the three action buttons and shows the order code; a null
 * order resets the view to the retry hint instead. When a remark is required, it also dims the pay
 * button and starts an 8-second countdown that shows the remaining seconds on it. When the
 * countdown ends, the label and full opacity come back.
 */
package app.dialog;

import android.text.Html;
import app.info.PayOrder;
import app.util.CountdownTimer;
import app.util.StringUtils;

public final class PayInstructUpdater implements Runnable {

    public final OrderResultCallback callback;
    public final Object payInstruct;
    public final PayOrder order;

    public PayInstructUpdater(OrderResultCallback callback, Object payInstruct, PayOrder order) {
        this.callback = callback;
        this.payInstruct = payInstruct;
        this.order = order;
    }

    @Override
    public void run() {
        // Skipped when the extra is missing or empty, so earlier instructions stay in place.
        if (payInstruct != null && StringUtils.isNotEmpty("" + payInstruct))
            callback.outer.outer.payInstructView.setText(Html.fromHtml("" + payInstruct));
        callback.outer.outer.neutralButton.setText(callback.outer.outer.needRemarkOrderCode ? "忘记备注订单码?" : "提交订单");
        if (order != null) {
            // 按钮亮(启用)
            callback.outer.outer.neutralButton.setEnabled(true);
            callback.outer.outer.positiveButton.setEnabled(true);
            callback.outer.outer.scanButton.setEnabled(true);
            PayOrder order = this.order;
            callback.outer.outer.orderCodeView.setText(order.getOrderCode());
            if (callback.outer.outer.needRemarkOrderCode) {
                // The dimming is only visual; the 8-second click guard in AlipayPayDialog uses
                // showTime.
                callback.outer.outer.positiveButton.setAlpha(.5f);
                // Kept on the dialog so its dismiss listener can cancel the countdown.
                callback.outer.outer.countDownTimer = new CountdownTimer();
                callback.outer.outer.countDownTimer.start2(8000, new CountdownTimer.TimerListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // Integer division shows whole seconds; for example, 5400 ms left
                            // shows 5. Errors while updating are swallowed.
                            callback.outer.outer.positiveButton.setText("支付(" + millisUntilFinished / 1000 + ")");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void stop() {
                    }

                    @Override
                    public void end() {
                        try {
                            callback.outer.outer.positiveButton.setAlpha(1f);
                            callback.outer.outer.positiveButton.setText("支付");
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else {
            callback.outer.outer.orderCodeView.setText("");
            callback.outer.outer.orderCodeView.setHint("生成订单码失败, 点击重试");
        }
    }
}
