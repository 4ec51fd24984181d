/*
 * Fetches notices from a server, shows them one by one in dialogs, and remembers which ones were
 * read. fetchNotices posts app, device, locale and read-notice data, stores the returned JSON
 * array in notices, and starts the chain with showNextNotice(null). After that, each dialog's
 * dismissal calls showNextNotice with the notice just shown. Read ids live in prefs as a JSON
 * string array capped at 20 entries. context and prefs must be set on the instance before fetching
 * or marking.
 */
package com.velrinor.lib.notice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.common.CollectionUtils;
import model.Notice;
import network.BaseApi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class NoticeManager {

    /**
     * Both handlers run on the main thread; OkHttp callbacks arrive off it, so retries and dialog
     * launches are posted through these.
     */
    public final static Handler retryHandler = new Handler(Looper.getMainLooper());
    public final static Handler showHandler  = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the singleton is built when InstanceHolder is first used, and class
     * initialization does that only once.
     */
    public static final class InstanceHolder {
        public static final NoticeManager instance = new NoticeManager();
    }

    public Context context;
    public SharedPreferences prefs;
    /**
     * Last list from the server, replaced whole on each parsed response; showNextNotice walks it
     * by position.
     */
    public List<Notice> notices;
    public String userIdentity;
    public String flavor;

    /**
     * A null parse result starts a new list. The oldest ids are dropped until fewer than 20
     * remain, and then this id is appended, so with 20 stored one is removed and the list is back
     * at 20. Marking the same notice twice stores its id twice.
     */
    public static void markAsRead(NoticeManager manager, Notice notice){
        List<String> readNoticeIds = JSON.parseArray(manager.prefs.getString("KEY_HAVEREAD_NOTICE_IDS", null), String.class);
        if(readNoticeIds == null){
            readNoticeIds = new ArrayList<>();
        }
        while(readNoticeIds.size() >= 20){
            readNoticeIds.remove(0);
        }
        readNoticeIds.add(notice.getId());
        manager.prefs.edit().putString("KEY_HAVEREAD_NOTICE_IDS", JSON.toJSONString(readNoticeIds)).apply();
    }

    /**
     * Sends one asynchronous POST; an exception while building the request is only printed and
     * schedules no retry.
     */
    public void fetchNotices(){
        try {
            PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            String deviceId = null;
            // If ANDROID_ID cannot be read, deviceId stays null and is sent as the text "null".
            try { deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID); } catch (Exception ignore) { }
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("versionName", pInfo.versionName);
            formBuilder.add("versionCode", pInfo.versionCode + "");
            formBuilder.add("packageName", this.context.getPackageName() + "");
            formBuilder.add("deviceId", deviceId + "");
            // The stored read ids are parsed and written back out as a JSON array.
            formBuilder.add("havereadNotices", JSON.toJSONString(JSON.parseArray(NoticeManager.this.prefs.getString("KEY_HAVEREAD_NOTICE_IDS", null), String.class)));
            formBuilder.add("flavor", this.flavor + "");
            formBuilder.add("userIdentity", this.userIdentity + "");
            formBuilder.add("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            formBuilder.add("language", Locale.getDefault().getLanguage());
            FormBody fromBody = formBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.url(BaseApi.serverUrl("https://notice.vendor.example:4430/Notice/getNotices"));
            builder.method("POST", fromBody);
            Request addNoticeRequest = builder.build();
            // the shared client is created once, on first use
            if (CollectionUtils.httpClient == null) {
                OkHttpClient.Builder clientBuilder = new BaseApi(this.context, true).httpClientBuilder;
                CollectionUtils.httpClient = clientBuilder.build();
            }
            CollectionUtils.httpClient.newCall(addNoticeRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Each failure schedules a full new fetchNotices call 5000 ms later on the
                    // main thread, so fetching repeats until a response succeeds.
                    if(retryHandler != null) {
                        retryHandler.removeMessages(0);
                        retryHandler.postDelayed(new Runnable() {
                            public void run() {
                                NoticeManager.this.fetchNotices();
                            }
                        }, 5000L);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if(response.isSuccessful()){
                        retryHandler.removeMessages(0);
                        if(response.body() != null){
                            try {
                                // string() reads the whole body; a body that is not a JSON array
                                // of notices throws, is only printed, and leaves the previous list
                                // in place.
                                NoticeManager.this.notices = JSON.parseArray(response.body().string(), Notice.class);
                                if (NoticeManager.this.notices != null && !NoticeManager.this.notices.isEmpty()) {
                                    NoticeManager.this.showNextNotice(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Non-2xx responses are closed and routed into the retry path with a null
                        // exception.
                        response.close();
                        onFailure(call, null);
                    }
                }
            });
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Picks the first notice when given null, otherwise the one after the given notice, found by
     * indexOf and therefore by equals. With three notices and the third just shown, get(3) throws,
     * the exception is swallowed, and the chain ends; an empty or unset list ends it at once.
     */
    public void showNextNotice(final Notice currentShowedNotice){
        if(notices == null || notices.isEmpty()){
            return;
        }
        Notice nextNotice = null;
        if (currentShowedNotice == null) {
            nextNotice = notices.get(0);
        } else {
            // the notice after the one just shown; none once the end is passed
            try {
                nextNotice = notices.get(notices.indexOf(currentShowedNotice) + 1);
            } catch (Exception ignore) { }
        }
        if(nextNotice == null){
            return;
        }
        // Posting to the main handler lets this be called from the OkHttp callback thread.
        showHandler.post(new ShowNoticeTask(this, nextNotice));
    }
}
