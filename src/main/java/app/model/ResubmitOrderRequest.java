/*
 * Body for OrderApi.resubmitOrderCode, carrying an order code and an order number; no constructor
 * sets them, so both stay null until their setters run.
 */
package app.model;

public final class ResubmitOrderRequest extends BaseRequest {
    private String orderCode;
    private String orderNo;

    public String getOrderCode() {
        return this.orderCode;
    }

    public String getOrderNo() {
        return this.orderNo;

    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
