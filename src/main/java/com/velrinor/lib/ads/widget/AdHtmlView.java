/*
 * Shows a rotating list of HTML ads in a text view, fetched per showder from a POST endpoint or
 * from an hour-scoped shared cache. loadAds fills adShows, and showNextAd or a what=1 message
 * starts the main-thread handler, which renders one ad and schedules the next after its show
 * duration. Clicks open the current ad's URL through openUrl, and long clicks list all ads in a
 * dialog. Attach triggers loading and display, while detach cancels the rotation and, unless
 * keepDatas is set, clears the list.
 */
package com.velrinor.lib.ads.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.ads.Ad;
import model.AdData;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.common.CollectionUtils;
import app.common.view.Marker2;
import app.common.view.PopupCallback;
import app.common.view.Sentinel;
import app.ads.widget.HtmlAdClickListener;
import network.BaseApi;

public class AdHtmlView
        extends AppCompatTextView {

    /**
     * Shared by every instance and keyed by showder plus the hour bucket, so a list fetched in one
     * hour is reused by any view with the same showder until the hour changes. LruCache counts
     * entries by default, so at most 10 keys are kept.
     */
    public static final LruCache<String, ArrayList<Ad>> adCache = new LruCache<>(10);

    /**
     * The ads in rotation order; the handler looks up the current ad here by index to pick the
     * next one.
     */
    public ArrayList<Ad> adShows
            = new ArrayList<>();
    public String showder;
    public boolean autoLoadAds = true;
    /**
     * When false, detaching clears adShows, so the next attach goes through loadAds again if
     * autoLoadAds is set.
     */
    public boolean keepDatas = false;

    public String adText;
    public String adUrl;


    public PopupCallback onAdLoadListener;
    public Sentinel urlOpener;

    public AdHtmlView(
            Context context, AttributeSet attrs) {
        // Passing null still installs the wrapping listeners below, so a tap opens the current ad
        // URL and a long press shows the ad list even if the caller never sets a listener.
        super(context, attrs);
        // 点击事件
        setOnClickListener(null);
        setOnLongClickListener(null);
    }

    // EVENTS

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads only when the list is empty, so data kept across a detach (keepDatas) or set
        // through setAdShows is not fetched again.
        if (autoLoadAds && showder != null && adShows.isEmpty()) {
            loadAds();
        }

        // Covers kept or preset data, and also a cache hit that loadAds has just applied
        // synchronously.
        if (!adShows.isEmpty()) {
            showNextAd();
            if (onAdLoadListener != null) {
                onAdLoadListener.onItemSelected(adShows.size());
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops the pending rotation message so no further ad is rendered after the view leaves
        // the window.
        handler.removeMessages(1);
        if (!keepDatas && adShows != null) {
            adShows.clear();
        }
        super.onDetachedFromWindow();
    }


    /**
     * Bound to the main looper, so network callbacks can post here and all text updates run on the
     * UI thread. Each what=1 message carries in obj the ad shown before it, or null to start from
     * the first ad.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message msg) {
            Ad show = ((Ad) msg.obj);

            final Ad nextIp = getNextIp(show);
            if (nextIp == null) {
                return;
            }

            final String text = nextIp.getText();
            final String adUrl = nextIp.getUrl();

            AdHtmlView.this.adText = text;
            AdHtmlView.this.adUrl = adUrl;
            // The HTML is parsed on every switch, and LinkMovementMethod makes links inside the ad
            // text tappable.
            setText(Html.fromHtml(text));
            setTextIsSelectable(true);
            setMovementMethod(LinkMovementMethod.getInstance());

            // 下一条广告，展示时长结束后刷新
            final Message message = Message.obtain();
            message.obj = nextIp;
            message.what = 1;
            // Removing pending what=1 messages first keeps a single rotation chain alive even when
            // showNextAd or a load also posts one.
            handler.removeMessages(1);
            // The delay is the ad's show duration in milliseconds, after which this method runs
            // again with nextIp as the previous ad.
            handler.sendMessageDelayed(message, nextIp.getShowTimelength());
        }

        @Nullable
        private Ad getNextIp(Ad show) {
            Ad nextIp = null;
            if (adShows != null && !adShows.isEmpty()) {
                if (show != null) {
                    final int position = adShows.indexOf(show) + 1;
                    if (position < adShows.size()) {
                        nextIp = adShows.get(position);
                    }
                }
                if (nextIp == null) {
                    nextIp = adShows.get(0);
                }
            }
            return nextIp;
        }
    };

    // PUBLIC FUNCTION

    /**
     * 广告切换
     */
    public final void showNextAd() {
        if (adShows != null && !adShows.isEmpty()) {
            Message msg = Message.obtain();
            if (adShows != null && !adShows.isEmpty()) {
            }
            msg.obj = null;
            msg.what = 1;
            handler.removeMessages(1);
            handler.sendMessage(msg);
        }
    }

    public void setOnAdLoadListener(PopupCallback onAdLoadListener) {
        this.onAdLoadListener = onAdLoadListener;
    }

    public void setOnAdShowListener(Marker2 onAdShowListener) {
    }

    public void setAutoLoadAds(boolean autoLoadAds) {
        this.autoLoadAds = autoLoadAds;
    }

    public void setKeepDatas(boolean keepDatas) {
        this.keepDatas = keepDatas;
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach the rotation; null becomes
     * an empty list. Nothing is displayed until showNextAd or an attach.
     */
    public void setAdShows(ArrayList<Ad> adShows) {
        if (adShows == null) {
            this.adShows = new ArrayList<>();
        }
        else {
            this.adShows = new ArrayList<>(adShows);
        }
    }

    public void setShowder(String showder) {
        // Concatenating with "" lets null be compared without a null check; as a result, null and
        // the literal string "null" count as equal.
        final String currentIdx = "" + showder;
        final boolean isChanged = !currentIdx.equals("" + this.showder);
        this.showder = showder;

        // When the view is detached, the load is left to onAttachedToWindow.
        if (isChanged && isAttachedToWindow()) {
            loadAds();
        }
    }

    public void setUrlOpener(Sentinel urlOpener) {
        this.urlOpener = urlOpener;
    }

    public ArrayList<Ad> getAdShows() {
        return adShows;
    }

    public String getShowder() {
        return showder;
    }

    @Override
    public void setOnClickListener(final @Nullable OnClickListener listener) {
        // The caller's listener runs first, then the current ad URL is opened. adUrl is the value
        // last set by the handler, so it follows the rotation.
        super.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                if (!TextUtils.isEmpty(adUrl)) {
                    openUrl(adText, adUrl);
                }
            }
        });
    }

    @Override
    public void setOnLongClickListener(final @Nullable OnLongClickListener listener) {
        super.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // simple_list_item_1 shows each Ad through its string form; picking a row is
                // handled by HtmlAdClickListener with this view and the same list.
                final ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
                final ArrayList<Ad> adArrayList = getAdShows();
                if (adArrayList != null) {
                    adapter.addAll(adArrayList);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setAdapter(adapter, new HtmlAdClickListener(AdHtmlView.this, adArrayList));
                    builder.show();
                }
                if (listener != null) {
                    // The dialog is shown whether or not a listener exists; only the return value
                    // comes from the caller, and without one it is false.
                    return listener.onLongClick(v);
                }
                return false;
            }
        });
    }

    /**
     * Returns true once some route has started opening the URL. The order is: a custom urlOpener
     * takes over entirely; otherwise a pipe-separated value is tried part by part; then app links,
     * http links through the web launcher, and finally a system VIEW intent.
     */
    public final boolean openUrl(String adDesc, String adUrl) {
        if (adUrl == null) {
            return false;
        }

        if (urlOpener != null) {
            return urlOpener.openUrl(adDesc, adUrl);
        }

        // 以|分割
        final String[] adUrls = adUrl.split("\\|");
        if (adUrls.length > 1) {
            for (String durl : adUrls) {
                if (openUrl(adDesc, durl)) {
                    return true;
                }
            }
            return false;
        }

        if (adUrl.length() > 6 && adUrl.startsWith("app://")) {
            try {
                final String[] split = adUrl.substring(6).split("/");
                String packageName = split[0];
                if ("selfPackageName".equals(packageName)) {
                    packageName = getContext().getPackageName();
                }
                String activityName = null;
                if (split.length >= 2) {
                    activityName = split[1];
                }
                final PackageManager pm = getContext().getPackageManager();
                final Intent intent = pm.getLaunchIntentForPackage(packageName);
                // A null launch intent means the package has no launchable entry on this device,
                // which returns false so the next pipe part can be tried.
                if (intent != null) {
                    if (activityName != null) {
                        intent.setClassName(packageName, activityName);
                    }
                    getContext().startActivity(intent);
                    return true;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        // Matches both http and https, since only the prefix is checked.
        if (CollectionUtils.webLauncher != null &&
                adUrl.startsWith("http")) {
            return CollectionUtils.webLauncher.openUrl(adDesc, adUrl);
        }

        try {
            // 默认调用系统方式打开
            final Intent intent = new Intent();
            // Any scheme left is handed to the system; if no activity accepts it, the exception is
            // logged and false is returned.
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(adUrl));
            getContext().startActivity(intent);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void loadAds() {
        if (showder == null) {
            return;
        }

        // A cache hit for this showder in the current hour is applied synchronously and skips the
        // request.
        final ArrayList<Ad> caches = getCache();
        if (caches != null) {
            adShows = caches;
            if (onAdLoadListener != null) {
                onAdLoadListener.onItemSelected(caches.size());
            }
            // 立刻显示下一条广告
            showNextAd();
            return;
        }

        try {
            PackageInfo packageInfo = null;
            try {
                final PackageManager packageManager = getContext().getPackageManager();
                packageInfo = packageManager
                        .getPackageInfo(getContext().getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final FormBody.Builder builder = new FormBody.Builder();
            builder.add("showder", showder);
            builder.add("adType", "html");
            builder.add("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            builder.add("language", Locale.getDefault().getLanguage());
            builder.add("version", "3");
            builder.add("flavor", "" + CollectionUtils.flavor);
            builder.add("packageName", "" + getContext().getPackageName());
            // If the package lookup failed, the version fields fall back to "NONE" and -1 rather
            // than leaving them out.
            builder.add("packageVersionName", packageInfo == null ? "NONE" : packageInfo.versionName);
            builder.add("packageVersionCode", "" + (packageInfo == null ? -1 : packageInfo.versionCode));

            // 请求广告列表
            final Request request = new Request.Builder()
                    .url(BaseApi.serverUrl("https://ads.api.example:4430/Ads/getAds"))
                    .method("POST", builder.build())
                    .build();
            final Context context = getContext();
            // The client is created once and stored in CollectionUtils, so all views share it.
            if (CollectionUtils.httpClient == null) {
                CollectionUtils.httpClient = new BaseApi(context, true).httpClientBuilder.build();
            }
            // enqueue runs the call on OkHttp's thread, so both callbacks reach the UI and
            // listener only through handler posts.
            CollectionUtils.httpClient.newCall(request)
                    .enqueue(new Callback() {

                        @Override
                        public final void onFailure(Call httpCall, IOException e) {
                            handler.post(new Runnable() {

                                @Override
                                public final void run() {
                                    if (onAdLoadListener != null) {
                                        e.getMessage();
                                        // 加载失败
                                        onAdLoadListener.onDismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public final void onResponse(Call httpCall, Response response) {
                            if (response.isSuccessful()) {
                                final ResponseBody body = response.body();
                                if (body != null) {
                                    try {
                                        // body exist
                                        final List<AdData> parseArray = JSON.parseArray(body.string(), AdData.class);
                                        if (parseArray != null) {
                                            // The parsed list replaces adShows directly, without
                                            // merging with earlier ads.
                                            adShows = Ad.toAdShow(parseArray.toArray(new AdData[0]));

                                            // save cache
                                            final String cacheKey = showder + "|" + System.currentTimeMillis() / (1000 * 60 * 60);
                                            adCache.put(cacheKey, new ArrayList<>(adShows));

                                            if (adShows != null && !adShows.isEmpty()) {
                                                // 立刻显示下一条广告
                                                handler.removeMessages(1);
                                                // An empty message has a null obj, so the handler
                                                // starts with the first newly loaded ad.
                                                handler.sendEmptyMessage(1);
                                            }
                                        }
                                    }
                                    catch (Exception e) {
                                        // 解析异常
                                        e.printStackTrace();
                                    }

                                    // Posted even after a parse error, in which case the reported
                                    // count is the size of whatever adShows held before.
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (onAdLoadListener != null) {
                                                // 加载成功，已加载的广告数量
                                                onAdLoadListener.onItemSelected(adShows == null ? 0 : adShows.size());
                                            }
                                        }
                                    });
                                }
                                else {
                                    // body null
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (onAdLoadListener != null) {
                                                // 加载失败
                                                onAdLoadListener.onDismiss();
                                            }
                                        }
                                    });
                                }
                            }
                            else {
                                handler.post(new Runnable() {

                                    @Override
                                    public final void run() {
                                        if (onAdLoadListener != null) {
                                            final String message = response.message();
                                            // 加载失败
                                            onAdLoadListener.onDismiss();
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private ArrayList<Ad> getCache() {
        // The hour bucket divides the time by 3,600,000 ms, so the key changes every hour and
        // older entries stop matching while still holding LRU slots. A copy is returned so the
        // caller can replace or clear its list without touching the cache.
        final String cacheKey = showder + "|" + System.currentTimeMillis() / (1000 * 60 * 60);
        final ArrayList<Ad> ads = adCache.get(cacheKey);
        if (ads == null) {
            return null;
        }
        return new ArrayList<>(ads);
    }
}
