/*
 * Provides the shared Retrofit-based API client, reached through a lazily created singleton, on
 * top of ApiService. Its constructor adds an OkHttp interceptor that sends a request again to a
 * fallback host when the response or exception text points to a connection failure.
 * populateDeviceInfo fills a BaseRequest with app, signing, locale, device and login-session
 * fields. dispatchResponse turns a Retrofit response into one ResultCallback call, and
 * RetrofitResultCallback plugs that into Retrofit's Callback so subclasses only implement onError
 * and onSuccess.
 */
package app.api2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import network.ApiService;


import app.ralrerel.MockSettings;

import app.info.LoginSession;

import app.model.BaseRequest;

import app.net.ApiResponse;

import app.util.ContextHolder;
import app.util.PackageUtils;
import app.util.StringUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import app.main.MainApplication;

public final class ApiClient extends ApiService {

    /**
     * The nested holder class is initialized only when INSTANCE is first read, so one ApiClient is
     * built lazily, and class initialization runs that construction only once.
     */
    public static final class InstanceHolder {
        public static final ApiClient INSTANCE = new ApiClient();
    }

    /**
     * Copied into each request by populateDeviceInfo; it stays null there until assigned.
     */
    public String flavor;

    /**
     * For each response, dispatchResponse calls one of these. onError can still follow onSuccess
     * when onSuccess throws.
     */
    public interface ResultCallback<T> {
        void onError(int code, String message);

        void onSuccess(ApiResponse<T> response, T body);
    }

    public ApiClient() {
        // MainApplication.instance must already be set when the singleton is first touched,
        // because both the superclass and populateDeviceInfo read it.
        super(MainApplication.instance);

        // On connection failures the request is sent again to the fallback host
        this.interceptors.add(new Interceptor() {
            @Override
            public final okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The original request always goes out first; the fallback is tried only after its
                // response comes back or it fails with an IOException.
                okhttp3.Response response = null;
                // The exception is held rather than thrown at once, so a failed call can still be
                // redirected before it is rethrown.
                IOException failure = null;
                String message;
                try {
                    response = chain.proceed(request);
                    message = response.message();
                } catch (IOException e) {
                    failure = e;
                    message = e.getMessage();
                }
                // A null message from a response or exception becomes empty so that the contains
                // checks below cannot throw.
                if (message == null) {
                    message = "";
                }
                // These case-sensitive substrings are matched against either the HTTP reason
                // phrase or the IOException text. For example, an exception reading "failed to
                // connect to ..." leads to the fallback.
                if (message.contains("Connection reset") || message.contains("Connection time out") || message.contains("failed to connect to")) {
                    Uri parse = Uri.parse(serverUrl("https://fallback.api.example:4430/api/"));
                    String scheme = parse.getScheme();
                    String host = parse.getHost();
                    // Uri.getPort gives -1 when no port is written, and HttpUrl.Builder.port
                    // accepts only 1 to 65535, so the fallback URL must state its port.
                    int port = parse.getPort();
                    HttpUrl.Builder urlBuilder = request.url().newBuilder();
                    urlBuilder.scheme(scheme);
                    urlBuilder.host(host);
                    urlBuilder.port(port);
                    HttpUrl url = urlBuilder.build();
                    // Method, headers, body and tags are carried over unchanged, and whatever this
                    // second call returns is passed back without another check.
                    return chain.proceed(request.newBuilder().url(url).build());
                }
                // Reached only when the message did not match. The original failure is rethrown,
                // otherwise the first response is returned.
                if (failure != null) {
                    throw failure;
                }
                return response;
            }
        });
    }

    /**
     * Must run before a request is sent, since every device and session field comes from global
     * state read here. Fields not covered keep whatever the BaseRequest already held.
     */
    public final void populateDeviceInfo(BaseRequest request) {
        request.setVersionName(PackageUtils.getVersionName(MainApplication.instance));
        request.setVersionCode(PackageUtils.getVersionCode(MainApplication.instance) + "");

        Context context = MainApplication.instance;
        String packageName = context.getPackageName();
        Signature[] signatures = null;
        if (!StringUtils.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo != null ? packageInfo.signatures : null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Only the first signing certificate is sent, as the hex text that Signature.toCharsString
        // produces.
        request.setSignature((signatures != null && signatures.length > 0) ? signatures[0].toCharsString() : null);
        request.setPackageName(MainApplication.instance.getPackageName());
        request.setFlavor(this.flavor);
        // Passing false and TimeZone.SHORT (0) gives the short standard-time name, ignoring
        // daylight saving.
        request.setTimezone(TimeZone.getDefault().getDisplayName(false, 0));
        request.setLanguage(Locale.getDefault().getLanguage());
        request.setDeviceId(ContextHolder.getDeviceId(MainApplication.instance));
        request.setDeviceSdkCode(Build.VERSION.SDK_INT);
        request.setDeviceSdkName(Build.VERSION.RELEASE);
        request.setDeviceModel(Build.MANUFACTURER + ' ' + ContextHolder.getDeviceModel());

        // userId and token are filled only while a login session exists.
        LoginSession loginSession = MockSettings.userSettings.getUserInfo();
        if (loginSession != null) {
            request.setUserId(loginSession.getUserId());
            request.setToken(loginSession.getToken());
        }
    }

    /**
     * Checks run in order: a null response gives code -1, then a non-2xx status gives that HTTP
     * code. A missing body then gives the 2xx code, and body.isSuccess() false gives the body's
     * own code. For example, HTTP 500 "Internal Server Error" yields onError(500, "code=500,
     * message=Internal Server Error").
     */
    public static <T> void dispatchResponse(Response<ApiResponse<T>> response, ResultCallback<T> resultCallback) {
        if (response == null) {
            resultCallback.onError(-1, "response is null.");
            return;
        }
        if (!response.isSuccessful()) {
            resultCallback.onError(response.code(), "code=" + response.code() + ", message=" + response.message());
            return;
        }
        ApiResponse<T> body = response.body();
        if (body == null) {
            resultCallback.onError(response.code(), "Response body abnormity.");
        } else {
            if (!body.isSuccess()) {
                // Appending "" makes a null server message arrive as the text "null" rather than
                // null.
                resultCallback.onError(body.getCode(), body.getMessage() + "");
                return;
            }
            T content = body.getBody();
            try {
                // Any exception thrown inside onSuccess is reported through onError with the
                // body's code and the exception's message.
                resultCallback.onSuccess(body, content);
            } catch (Exception e) {
                resultCallback.onError(body.getCode(), e.getMessage() + "");
            }
        }
    }

    /**
     * Any transport-level Throwable becomes onError with code 400 and the throwable's message,
     * which may be null.
     */
    public static abstract class RetrofitResultCallback<T> implements Callback<ApiResponse<T>>, ResultCallback<T> {
        @Override
        public final void onFailure(Call<ApiResponse<T>> call, Throwable t) {
            onError(400, t.getMessage());
        }

        @Override
        public final void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
            ApiClient.dispatchResponse(response, this);
        }
    }
}
