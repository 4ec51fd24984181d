package app.api3;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.ApiResponse;

import app.info.CellInfo2;

import app.model.NearbyRequest;

/**
 * 查询周边信息接口定义
 */
public interface NearbyApi {
    /**
     * 查询周边信息列表
     * @param request - 请求参数
     * @return Call<ApiResponse<List<CellInfo2>>>
     */
    @POST("cell/queryNearby")
    Call<ApiResponse<List<CellInfo2>>> queryNearby(@Body NearbyRequest request);
}
