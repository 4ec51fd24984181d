/*
 * Retrofit wrapper around the OkHttp setup from BaseApi. The constructor sets the fallback base
 * URL and adds an InterceptorChain on top of the base client. It then builds Retrofit with string
 * and Gson converters. create hands out service proxies bound to that single Retrofit instance.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api2.ApiClient;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiService extends BaseApi {
    public final Retrofit retrofit;

    public final List<Interceptor> interceptors = Collections.synchronizedList(new ArrayList<>());

    public ApiService(Context context) {
        super(context, true);
        // BaseApi's host interceptor reads this at request time, when it retries a failed call
        // against this host.
        this.baseUrl = serverUrl("https://backup-api.example:4430/api/");
        OkHttpClient okHttpClient = this.httpClientBuilder.build();

        /// 添加client到builder中，启动 InterceptorChain
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // The cast needs this object to be an ApiClient at runtime; for any other instance it
        // throws ClassCastException here.
        builder.addInterceptor(new InterceptorChain((ApiClient) this));
        okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(serverUrl("https://api.example:4430/api/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                // the answers on the main thread, as Retrofit gives them on Android (which it tells
                // by the Dalvik VM alone)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public final <T> T create(final java.lang.Class<T> service) {
        return retrofit.create(service);
    }
}
