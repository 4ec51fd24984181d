/*
 * Does the same reset as OrderFailedRunnable, but for error replies from the server. It clears the
 * code, sets the retry hint and leaves the buttons disabled.
 */
package app.dialog;

public final class OrderFailedUiRunnable implements Runnable {

    public final OrderResultCallback outer;

    public OrderFailedUiRunnable(OrderResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.outer.orderCodeView.setText("");
        outer.outer.outer.orderCodeView.setHint("生成订单码失败, 点击重试");
    }
}
