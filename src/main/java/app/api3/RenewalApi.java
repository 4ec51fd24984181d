package app.api3;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.ApiResponse;

import app.info.AppInfoBase;

import app.model.RenewalGoodsRequest;

/**
 * 获取可续费的商品列表
 */
public interface RenewalApi {
    /**
     * 获取可续费的商品列表
     * @param request - 请求数据
     * @return Call<ApiResponse<List<AppInfoBase>>>
     */
    @POST("goods/getRenewalGoodsList")
    Call<ApiResponse<List<AppInfoBase>>> getRenewalGoodsList(@Body RenewalGoodsRequest request);
}
