package app.api3;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.ApiResponse;

import app.model.PurchaseRequest;

/**
 * 核验GooglePlay收据所需的接口定义
 */
public interface PurchaseApi {
    /**
     * 上传待核验的Google支付收据数据到服务器
     * @param request - 收据数据
     * @return Call<ApiResponse<Object>>
     */
    @POST("play/pushPurchase")
    Call<ApiResponse<Object>> pushPurchase(@Body PurchaseRequest request);
}
