package app.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.config.AppConfig;
import app.model.BaseRequest;
import app.net.ApiResponse;

/**
 * App配置接口
 */
public interface ConfigApi {
    /**获取App配置*/
    @POST("app/getAppConfigs")
    Call<ApiResponse<AppConfig>> fetchAppConfigs(@Body BaseRequest request);
}
