package app.info;

/**
 * 支付订单
 */
public final class PayOrder {
    /**商品id*/
    private String goodsId;
    /**订单编码*/
    private String orderCode;
    /**订单地址*/
    private String payUrl;
    /**
     * 获取商品id
     * @return 商品id
     */
    public String getGoodsId() {
        // All fields start null and no setter checks its argument, so any getter may return null.
        return goodsId;
    }

    /**
     * 获取订单编码
     * @return 订单编码
     */
    public String getOrderCode() {
        return orderCode;
    }

    /**
     * 获取订单地址
     * @return 订单地址
     */
    public String getPayUrl() {
        return payUrl;
    }

    /**
     * 设置商品ID
     * @param goodsId 商品ID
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * 设置订单编码
     * @param orderCode 订单编码
     */
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * 设置订单地址
     * @param payUrl 订单地址
     */
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
