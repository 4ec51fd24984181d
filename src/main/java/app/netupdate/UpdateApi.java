package app.netupdate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.model.BaseRequest;
import app.net.ApiResponse;
import update.UpdateInfo;

/**
 * The update check: the body is the newer version to offer, or null when the app is up to date.
 */
public interface UpdateApi {
    @POST("app/checkApkUpdate")
    Call<ApiResponse<UpdateInfo>> checkApkUpdate(@Body BaseRequest request);
}
