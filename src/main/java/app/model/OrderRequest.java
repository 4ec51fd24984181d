package app.model;

/**
 * Body for order/generateAlipayOrderCode and order/generatePaypalOrderCode: the goods to order
 * (extras are inherited).
 */
public final class OrderRequest extends BaseRequest {
    private String goodsId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
