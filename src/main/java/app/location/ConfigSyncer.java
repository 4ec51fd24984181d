/*
 * Fetches the signed-in user's profile from the server and applies the response. On success it
 * stores the returned login session, updates the server clock, and saves and applies any "appcfg"
 * object found in the response extras. syncConfig does nothing unless a user is already stored.
 * Both success and error refresh the profile view through the target, and an error code of 600 or
 * 605 clears the stored user and opens the login screen. A network failure schedules another
 * syncConfig call on the main looper after 5 seconds, so each failure leads to a new attempt.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.net.ApiResponse;
import app.api2.ApiClient;
import app.api3.UserApi;
import app.common.CollectionUtils;
import app.config.AppConfig;
import app.config2.ConfigLoader;
import app.toast.ToastUtils;
import app.info.LoginSession;
import app.map.listener.MainActivityCallback;
import app.model.UserInfoRequest;
import app.ralrerel.MockSettings;
import app.util.StringUtils;

public final class ConfigSyncer {
  
  /**
   * Main-looper handler that runs the delayed retry, so syncConfig is re-entered on the main
   * thread.
   */
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * target may be null; when it is not, it is cast to MainActivityCallback, so any other
   * SyncTarget implementation throws ClassCastException once a response arrives.
   */
  public static void syncConfig(final SyncTarget target) {

    // With no stored user info there is no session to refresh, so nothing is sent and no retry is
    // scheduled.
    if (!MockSettings.userSettings.hasUserInfo()) {
      return;
    }

    UserInfoRequest request = new UserInfoRequest();
    request.setScene("sync");

    ApiClient apiClient = ApiClient.InstanceHolder.INSTANCE;
    apiClient.populateDeviceInfo(request);

    final Callback<ApiResponse<LoginSession>> callback = new Callback<ApiResponse<LoginSession>>() {

      @Override
      public void onResponse(Call<ApiResponse<LoginSession>> call,
                             Response<ApiResponse<LoginSession>> response) {
        // Both branches below end by refreshing the profile view, so the view is updated whether
        // the server accepted the request or not.
        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
          @Override
          public void onSuccess(ApiResponse response, Object data) {
            LoginSession session = (LoginSession) data;
            // The stored session is replaced before the config is handled, so the profile view
            // refreshed at the end already reads the new user data.
            MockSettings.userSettings.setUserInfo(session);
            clock.ServerClock.serverTime = response.getReturnTime();
            String extras = response.getExtras();
            if (StringUtils.isNotEmpty(extras)) {
              // extras is parsed as a JSON object and only its "appcfg" member is read; extras
              // without that key leave cfg null and the current config untouched.
              AppConfig cfg = JSON.parseObject(extras).getObject("appcfg", AppConfig.class);
              if (cfg != null) {
                // The config is saved under the "config" key before it is applied, so the stored
                // copy and the live settings come from the same object.
                ConfigLoader.configStore.putObject(cfg, "config");
                ConfigLoader.applyConfig(cfg);
              }
            }
            if (target != null) {
              ((MainActivityCallback) target).activity.updateProfileView();
            }
          }

          @Override
          public void onError(int code, String message) {
            // The server message is shown for every error code, including the two that force a new
            // login.
            ToastUtils.show(CollectionUtils.getTopContext(), message, Toast.LENGTH_SHORT);
            // These codes mean the session is no longer valid, so the user has to log in again
            if (code == 600 || code == 605) {
              // The old user info goes into the intent before the stored copy is set to null, so
              // the launched screen still receives it under "defaultUserInfo".
              Bundle args = new Bundle();
              MockSettings.UserSettings userSettings = MockSettings.userSettings;
              args.putParcelable("defaultUserInfo", userSettings.getUserInfo());
              userSettings.setUserInfo(null);
              final Context ctx = CollectionUtils.getTopContext();
              Intent intent = new Intent("dev.velrinor.fakelocation.module.action.LAUNCHER");
              intent.addCategory("login");
              intent.putExtras(args);
              // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
              // that is not an Activity.
              if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              }
              // A failed start is only logged; the stored user info stays cleared either way.
              try {
                ctx.startActivity(intent);
              } catch (Exception exception) {
                exception.printStackTrace();
              }
            }
            if (target != null) {
              ((MainActivityCallback) target).activity.updateProfileView();
            }
          }
        });
      }

      @Override
      public void onFailure(Call<ApiResponse<LoginSession>> call, Throwable throwable) {
        if (target != null) {
          throwable.getMessage();
          target.getClass();
        }
        mainHandler.removeMessages(0);
        // Retries with the same target after 5000 ms. Because every failure posts another retry,
        // an unreachable server is polled every 5 s for as long as a user is stored.
        mainHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            syncConfig(target);
          }
        }, 5000);
      }
    };

    // enqueue returns at once; the callback methods run later, when the call completes.
    apiClient.create(UserApi.class).getUser(request).enqueue(callback);
  }

  /**
   * Marker interface with no methods; the response handlers cast it to MainActivityCallback to
   * reach the activity.
   */
  public interface SyncTarget {
  }
}
