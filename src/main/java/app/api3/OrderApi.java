package app.api3;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.ApiResponse;

import app.info.OrderRef;
import app.info.PayOrder;
import app.info.PayOrderDetail;

import app.model.GoogleOrderRequest;
import app.model.OrderRequest;
import app.model.ResubmitOrderRequest;

/**
 * Order endpoints. Google orders take a GoogleOrderRequest and return an OrderRef. Alipay and
 * Paypal both take an OrderRequest but return different types, PayOrder and PayOrderDetail.
 * Resubmitting an order code returns an untyped Object payload.
 */
public interface OrderApi {
    /**
     * 重新提交定单代码
     * @param request - 数据
     * @return Call<ApiResponse<Object>>
     */
    @POST("order/resubmitOrderCode")
    Call<ApiResponse<Object>> resubmitOrderCode(@Body ResubmitOrderRequest request);

    /**
     * 获取GooglePlay定单代码
     * @param request - 数据
     * @return Call<ApiResponse<OrderRef>>
     */
    @POST("order/generateGoogleOrderCode")
    Call<ApiResponse<OrderRef>> generateGoogleOrderCode(@Body GoogleOrderRequest request);

    /**
     * 获取Alipay定单代码
     * @param request - 数据
     * @return Call<ApiResponse<PayOrder>>
     */
    @POST("order/generateAlipayOrderCode")
    Call<ApiResponse<PayOrder>> generateAlipayOrderCode(@Body OrderRequest request);

    /**
     * 获取Paypal定单代码
     * @param request - 数据
     * @return Call<ApiResponse<PayOrderDetail>>
     */
    @POST("order/generatePaypalOrderCode")
    Call<ApiResponse<PayOrderDetail>> generatePaypalOrderCode(@Body OrderRequest request);
}
