package app.info;

/**
 * 订单参照
 */
public final class OrderRef {
    /**商品id*/
    private String goodsId;
    /**订单编码*/
    private String orderCode;

    /**
     * 获取商品id
     * @return 商品id
     */
    public String getGoodsId() {
        // Both fields start null and the setters accept any value, so either getter may return
        // null.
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
}
