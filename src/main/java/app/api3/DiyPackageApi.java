package app.api3;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.ApiResponse;

import app.info.DefaultAppInfo;
import app.info.DiyPackage;

import app.model.DiyPackageApkRequest;
import app.model.DiyPackageGoodsRequest;
import app.model.DiyPackageInfo;
import app.model.PageRequest;

/**
 * 定制包接口定义
 */
public interface DiyPackageApi {
    /**
     * 创建定制包
     * @param diyPackageInfo
     * @return Call<ApiResponse<DiyPackage>>
     */
    @POST("diypackage/addDIYPackage")
    Call<ApiResponse<DiyPackage>> addDiyPackage(@Body DiyPackageInfo diyPackageInfo);

    /**
     * 获取定制包列表
     * @param request - 请求参数
     * @return Call<ApiResponse<List<DiyPackage>>>
     */
    @POST("diypackage/getDIYPackageList")
    Call<ApiResponse<List<DiyPackage>>> getDiyPackageList(@Body PageRequest request);

    /**
     * 获取定制包APK地址
     * @param request - 请求参数
     * @return Call<ApiResponse<String>>
     */
    @POST("diypackage/getDIYPackageApkUrl")
    Call<ApiResponse<String>> getDiyPackageApkUrl(@Body DiyPackageApkRequest request);

    /**
     * 获取指定定制包商品列表
     * @param request - 请求参数
     * @return Call<ApiResponse<List<DefaultAppInfo>>>
     */
    @POST("diypackage/getDIYPackageGoods")
    Call<ApiResponse<List<DefaultAppInfo>>> getDiyPackageGoods(@Body DiyPackageGoodsRequest request);
}
