package app.api3;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.ApiResponse;

import app.info.LoginSession;

import app.model.BaseRequest;
import app.model.EmailVercodeRequest;
import app.model.SetLoginPwdRequest;
import app.model.LoginRequest;
import app.model.PwdExistRequest;
import app.model.SmsVercodeRequest;
import app.model.TryProRequest;
import app.model.UserExistRequest;

/**
 * 用户信息接口
 */
public interface UserApi {
    /**
     * 请求手机验证码
     * @param request - 请求数据
     * @return Call<ApiResponse<Object>>
     */
    @POST("user/requestSMSVercode")
    Call<ApiResponse<Object>> requestSmsVercode(@Body SmsVercodeRequest request);

    /**
     * 设置登录用户密码
     * @param request - 请求数据
     * @return Call<ApiResponse<Boolean>>
     */
    @POST("user/setLoginPwd")
    Call<ApiResponse<Boolean>> setLoginPwd(@Body SetLoginPwdRequest request);

    /**
     * 请求电子邮箱验证码
     * @param request - 请求数据
     * @return Call<ApiResponse<Object>>
     */
    @POST("user/requestEmailVercode")
    Call<ApiResponse<Object>> requestEmailVercode(@Body EmailVercodeRequest request);

    /**
     * 检查用户是否已在服务器端注册
     * @param request - 请求数据
     * @return Call<ApiResponse<Boolean>>
     */
    @POST("user/checkUserExist")
    Call<ApiResponse<Boolean>> checkUserExist(@Body UserExistRequest request);

    /**
     * 用户登录操作
     * @param request - 请求数据
     * @return Call<ApiResponse<LoginSession>> - 若登录成功返回的登录用户会话信息
     */
    @POST("user/login")
    Call<ApiResponse<LoginSession>> login(@Body LoginRequest request);

    /**
     * 获取用户会话信息
     * @param request - 请求数据
     * @return Call<ApiResponse<LoginSession>>
     */
    @POST("user/get")
    Call<ApiResponse<LoginSession>> getUser(@Body BaseRequest request);

    /**
     * 检查指定用户是否已设置登录密码
     * @param request - 请求数据
     * @return Call<ApiResponse<Boolean>>
     */
    @POST("user/checkPwdExist")
    Call<ApiResponse<Boolean>> checkPwdExist(@Body PwdExistRequest request);

    /**
     * 申请免费试用操作
     * @param request - 请求数据
     * @return Call<ApiResponse<LoginSession>>
     */
    @POST("user/trypro")
    Call<ApiResponse<LoginSession>> tryPro(@Body TryProRequest request);
}
