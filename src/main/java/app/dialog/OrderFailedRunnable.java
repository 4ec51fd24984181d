/*
 * Clears the order code and shows the retry hint after a network failure. A tap on the view then
 * calls createOrder again.
 */
package app.dialog;

public final class OrderFailedRunnable implements Runnable {

    public final OrderCallback outer;

    public OrderFailedRunnable(OrderCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.orderCodeView.setText("");
        outer.outer.orderCodeView.setHint("生成订单码失败, 点击重试");
    }
}
