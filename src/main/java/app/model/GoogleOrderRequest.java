package app.model;

/**
 * Body for order/generateGoogleOrderCode: the goods to buy on Google Play.
 */
public final class GoogleOrderRequest extends BaseRequest {
    private String goodsId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
