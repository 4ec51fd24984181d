/*
 * Asks the update API whether a newer APK exists. If the reply carries an UpdateInfo, it puts that
 * into LOverrideActivity's static slot and starts the activity as a new task. A 400 error
 * schedules another check five seconds later on a main-looper Handler, which is created lazily and
 * kept in a static field. updateUrl is neither read nor written here.
 */
package com.velrinor.common.version;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.api2.ApiClient;
import update.UpdateInfo;
import app.model.BaseRequest;
import app.net.ApiResponse;
import app.netupdate.UpdateApi;

public final class UpdateChecker {
    public static String updateUrl = null;
    /**
     * Created on the first call and reused afterwards; because it is bound to the main looper,
     * retries run on the UI thread.
     */
    public static Handler handler = null;

    public static void checkUpdate(Context appContext) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        BaseRequest baseRequest = new BaseRequest();
        ApiClient apiClient = ApiClient.InstanceHolder.INSTANCE;
        // The request body is filled with device info from the shared ApiClient before it is sent.
        apiClient.populateDeviceInfo(baseRequest);
        apiClient.create(UpdateApi.class).checkApkUpdate(baseRequest).enqueue(new ApiClient.RetrofitResultCallback() {
                              @Override
                              public final void onError(int respCode, String msg) {
                                  // Only status 400 triggers a retry; any other error ends the
                                  // check silently. While the server keeps answering 400, a new
                                  // check runs every 5000 ms with no limit on the number of
                                  // attempts.
                                  if (respCode == 400) {
                                      Handler retryHandler = handler;
                                      if (retryHandler != null) {
                                          // Runnables posted to a Handler carry what 0, so this
                                          // drops any pending retry before a new one is queued,
                                          // which keeps at most one retry waiting.
                                          retryHandler.removeMessages(0);
                                          handler.postDelayed(new Runnable() {
                                              @Override
                                              public final void run() {
                                                  // The retry calls checkUpdate again with the same
                                                  // context, so every attempt builds a fresh request.
                                                  UpdateChecker.checkUpdate(appContext);
                                              }
                                          }, 5000L);
                                      }
                                  }
                              }

                              @Override
                              public final void onSuccess(ApiResponse resp, Object result) {
                                  UpdateInfo updateInfo = (UpdateInfo) result;
                                  // A null result shows nothing and leaves any pending retry in
                                  // place.
                                  if (updateInfo != null) {
                                      // Cancels any pending retry so that no further check starts
                                      // after a successful answer; handler is non-null because
                                      // checkUpdate set it before sending.
                                      handler.removeMessages(0);
                                      LOverrideActivity.updateCallback = new UpdateCallbackHolder(appContext, updateInfo);
                                      Intent intent2 = new Intent(appContext, LOverrideActivity.class);
                                      // NEW_TASK is needed because appContext may not be an
                                      // Activity, and starting an activity from such a context
                                      // without this flag fails.
                                      intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                      appContext.startActivity(intent2);
                                  }
                              }
                          }
        );
    }
}
