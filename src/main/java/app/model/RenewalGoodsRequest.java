package app.model;

/**
 * 获取续费商品列表请求数据
 */
public final class RenewalGoodsRequest extends BaseRequest {

}
