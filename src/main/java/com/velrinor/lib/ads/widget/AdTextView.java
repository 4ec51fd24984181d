/*
 * A text view that fetches text ads for its showder from a server, caches them per showder per
 * hour, and rotates them on the main thread. loadAds either takes a copy from the static LruCache
 * or posts a form request through a shared OkHttp client, whose callback stores the parsed list in
 * adShows and sends message 1 to the handler. The handler shows the ad after the one carried in
 * msg.obj, or the first ad, and re-sends itself after that ad's show time, so only one rotation
 * message is pending. Attaching starts loading or showing; detaching stops the rotation and clears
 * the list unless keepDatas is set. A click opens the current ad's URL; a long press lists every
 * ad in a dialog.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.common.CollectionUtils;
import app.ads.widget.TextAdClickListener;
import app.common.view.Marker2;
import app.common.view.PopupCallback;
import app.common.view.Sentinel;
import app.ads.Ad;
import model.AdData;
import app.location.WebLauncher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import network.BaseApi;

/**
 * 显示秀的广告，需要设置秀(showder)
 * */
public class AdTextView extends AppCompatTextView {

    /**
     * The rotation list. It is replaced from the OkHttp callback thread and read on the main
     * thread by the handler and the listeners.
     */
    public ArrayList<Ad> adShows = new ArrayList<>();
    public String showder;

    /**
     * Only read in onAttachedToWindow, to decide whether attaching fetches ads.
     */
    public boolean autoLoadAds=true;
    /**
     * When true, detaching keeps adShows, so the next attach shows them again without fetching.
     */
    public boolean keepDatas=false;
    public PopupCallback adLoadListener;
    public Sentinel urlOpener;
    /**
     * Set by the handler on each rotation step and read by the click wrapper to open the ad that
     * is on screen.
     */
    public String currentText;
    public String currentUrl;

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling the overridden setters with null still installs their wrappers, so clicks and
        // long presses work even if no caller listener is ever set.
        setOnClickListener(null);
        setOnLongClickListener(null);
    }

    public void setUrlOpener(Sentinel opener){
        this.urlOpener=opener;
    }

    /**
     * Static, so all instances share it. It holds up to 10 entries, because the default LruCache
     * size of each entry is 1.
     */
    public static final LruCache<String,ArrayList<Ad>> cache=new LruCache<>(10);

    private ArrayList<Ad> getCache() {
        // entries are keyed per showder and per hour
        String key=showder+"|"+System.currentTimeMillis() / 3600000L;
        ArrayList<Ad> ret = cache.get(key);
        // Returns a copy, so clearing adShows on detach does not empty the cached entry. Example:
        // showder "home" at 7,250,000 ms gives the key "home|2", which stays the same until
        // 10,800,000 ms.
        return ret==null?null:new ArrayList<>(ret);
    }

    public void setShowder(String showder) {
        // The concatenation makes the comparison null-safe, so setting null over null counts as no
        // change.
        boolean isDiff = !(showder + "").equals("" + this.showder);
        this.showder = showder;
        // While detached, only the field is stored and onAttachedToWindow does the loading later.
        if(isDiff && this.isAttachedToWindow()){
            loadAds();
        }
    }

    /**
     * 打开URL
     *
     * @return true-如果找到可以打开的URL。
     */
    public final boolean openUrl(String title, String url) {
        if (url == null) return false;
        // When an opener is set, it gets every URL as a WebLauncher and none of the handling below
        // runs.
        if(urlOpener!=null){
            return ((WebLauncher) urlOpener).openUrl(title,url);
        }
        String[] urls = url.split("\\|");
        if (urls.length > 1) {
            for (String u : urls)
                if (openUrl(title, u))
                    return true;
            return false;
        }
        if (url.length() > 6 && url.startsWith("app://")) {
            try {
                String[] datas = url.substring(6).split("/");
                String pkgName = datas[0];
                if ("selfPackageName".equals(pkgName))
                    pkgName=getContext().getPackageName();
                String activityName=datas.length >=2 ? datas[1] : null;
                // Gives null when the package is missing or has no launcher entry, and then the
                // method returns false.
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkgName);
                if(intent != null) {
                    if (activityName != null)
                        intent.setClassName(pkgName, activityName);
                    getContext().startActivity(intent);
                    return true;
                }
                return false;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        // http and https URLs go to the global web launcher when one is set; other schemes skip
        // it.
        if (CollectionUtils.webLauncher != null && url.startsWith("http")) {
            return ((WebLauncher) CollectionUtils.webLauncher).openUrl(title, url);
        }
        // The fallback is a generic VIEW intent. If no activity handles it, startActivity throws,
        // which is caught and gives false.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载广告
     */
    public final void loadAds() {
        // Without a showder there is no request key, so nothing loads.
        if (showder == null) return;
        ArrayList<Ad> oJson = getCache();
        // Cache hit: the listener gets the count and rotation starts, with no network call.
        if(oJson!=null){
            adShows=oJson;
            if(adLoadListener!=null){
                adLoadListener.onItemSelected(oJson.size());
            }
            showAd();
            return;
        }
        try {
            // If the lookup fails, PInfo stays null and the form sends "NONE" and -1 instead of
            // the version fields.
            PackageInfo PInfo = null;
            try {
                PInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("showder", showder);
            builder.add("adType", "text");
            builder.add("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            builder.add("language", Locale.getDefault().getLanguage());
            builder.add("version", "3");
            builder.add("flavor", "" + CollectionUtils.flavor);
            builder.add("packageName", "" + getContext().getPackageName());
            builder.add("packageVersionName", PInfo == null ? "NONE" : PInfo.versionName);
            builder.add("packageVersionCode", "" + (PInfo == null ? -1 : PInfo.versionCode));
            Request request = new Request.Builder().url(BaseApi.serverUrl("https://ads.example:4430/Ads/getAds")).method("POST", builder.build()).build();
            Context context = getContext();
            // the shared client is created lazily on first use
            if (CollectionUtils.httpClient == null) {
                OkHttpClient.Builder clientBuilder = new BaseApi(context, true).httpClientBuilder;
                CollectionUtils.httpClient = clientBuilder.build();
            }
            OkHttpClient client = CollectionUtils.httpClient;
            client.newCall(request).enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp runs callbacks off the main thread, so listener calls are
                            // posted through the main-looper handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adLoadListener != null) {
                                        e.getMessage();
                                        adLoadListener.onDismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) {
                            if (response.isSuccessful()) {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    try {
                                        // Reads the whole body as a JSON array. A parse failure is
                                        // caught and leaves adShows as it was, but the listener
                                        // below is still told the current size.
                                        List<AdData> objects = JSON.parseArray(body.string(), AdData.class);
                                        if (objects != null) {
                                            adShows = Ad.toAdShow(objects.toArray(new AdData[0]));
                                            try {
                                                String key=showder+"|"+System.currentTimeMillis() / 3600000L;
                                                // Caches a copy under the hour current at response
                                                // time, so later changes to the field do not change
                                                // the cached list.
                                                ArrayList<Ad> adShows = new ArrayList<>(AdTextView.this.adShows);
                                                cache.put(key,adShows);
                                                // An empty result is still cached for the hour, but
                                                // rotation only starts when there is something to
                                                // show.
                                                if (adShows != null && !adShows.isEmpty()) {
                                                    // Removing first keeps a single pending rotation
                                                    // message. The new message has no Ad in obj, so the
                                                    // handler starts at the first ad.
                                                    handler.removeMessages(1);
                                                    handler.sendEmptyMessage(1);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adLoadListener != null) {
                                                adLoadListener.onItemSelected(adShows == null ? 0 : adShows.size());
                                            }
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adLoadListener != null) {
                                                adLoadListener.onDismiss();
                                            }
                                        }
                                    });

                                }
                            } else {
                                // A failed response's body is closed here because it is never
                                // read.
                                response.close();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adLoadListener != null) {
                                            response.message();
                                            adLoadListener.onDismiss();
                                        }
                                    }
                                });

                            }
                        }
                    });
        }catch (Throwable throwable){
            // Catches anything thrown while building or enqueuing the request, so loadAds never
            // throws to its caller.
            throwable.printStackTrace();
        }
    }

    public final void showAd() {
        if (adShows == null || adShows.isEmpty()) return;
        // A message with no Ad in obj makes the handler begin at the first ad.
        Message msg = Message.obtain();
        if (adShows == null || adShows.isEmpty())
            msg.obj = null;
        else
            msg.obj = null;
        msg.what = 1;
        handler.removeMessages(1);
        handler.sendMessage(msg);
    }

    public ArrayList<Ad> getAdShows(){
        return adShows;
    }

    public String getShowder() {
        return showder;
    }

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AdTextView _this=AdTextView.this;
            // Once detached, nothing is rescheduled; rotation only restarts through showAd, for
            // example on the next attach.
            if(!_this.isAttachedToWindow()){
                return;
            }
            Ad nextShow=null;
            if(_this.adShows!=null&& !_this.adShows.isEmpty()) {
                if(msg!=null && msg.obj instanceof Ad) {
                    // indexOf uses equals. With 3 ads, the last index 2 wraps to 0. If the
                    // previous ad is no longer in a replaced list, index is -1, and -1 < 2 selects
                    // get(0).
                    int index = _this.adShows.indexOf(msg.obj);
                    if (index<_this.adShows.size()-1){
                        //展示下一个广告
                        nextShow = _this.adShows.get(index+1);
                    }else{
                        //最后一个展示第1个广告
                        nextShow = _this.adShows.get(0);
                    }
                }else{
                    nextShow = _this.adShows.get(0);
                }
            }
            if(nextShow==null){
                return;
            }
            String phrase=nextShow.getText();
            String url=nextShow.getUrl();
            _this.currentText=phrase;
            _this.currentUrl=url;
            // Only text holding "<", "</" and ">" is rendered as HTML with clickable links, so
            // plain text such as "a < b" stays literal.
            if(phrase != null && phrase.contains("<") && phrase.contains("</") && phrase.contains(">")) {
                _this.setText(Html.fromHtml(phrase));
                _this.setTextIsSelectable(true);
                _this.setMovementMethod(LinkMovementMethod.getInstance());
            }else {
                _this.setText(phrase);
            }
            Message nextMsg = Message.obtain();
            nextMsg.obj = nextShow;
            nextMsg.what = 1;
            removeMessages(1);
            // The next step fires after this ad's show time in milliseconds, carrying this ad so
            // the next message moves one position on.
            sendMessageDelayed(nextMsg, nextShow.getShowTimelength());
        }
    };


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fetches only when the list is empty, so a list given through setAdShows or kept across
        // detach is shown without a request.
        if (autoLoadAds && showder != null && adShows.isEmpty()) {
            loadAds();
        }
        if (!adShows.isEmpty()) {
            showAd();
            if(adLoadListener!=null){
                adLoadListener.onItemSelected(adShows.size());
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the pending rotation; handleMessage also checks attachment in case a message was
        // already dispatched.
        handler.removeMessages(1);
        // Clearing the list makes the next attach fetch again, or take the ads from the hourly
        // cache.
        if(!keepDatas) {
            if (this.adShows != null)
                this.adShows.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 外部设置Aderts
     * */
    public void setAdShows(ArrayList<Ad> adShows){
        // Stores a copy, so clearing on detach never empties the caller's list; null becomes an
        // empty list.
        if(adShows==null)
            this.adShows=new ArrayList<>();
        else
            this.adShows = new ArrayList<>(adShows);
    }

    public void setAutoLoadAds(boolean autoLoad){
        this.autoLoadAds=autoLoad;
    }

    public void setKeepDatas(boolean keepDatas) {
        this.keepDatas = keepDatas;
    }

    public void setOnAdShowListener(Marker2 listener){
    }
    public void setOnAdLoadListener(PopupCallback listener){
        this.adLoadListener=listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        OnClickListener l2=l;
        // The caller's listener runs first, then the URL of the ad on screen is opened with its
        // text as the title.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(l2!=null)
                    l2.onClick(v);
                if(TextUtils.isEmpty(currentUrl))
                    return;
                openUrl(currentText,currentUrl);
            }
        });
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        OnLongClickListener l2=l;
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each ad is listed through its toString in simple_list_item_1; a selection is
                // handled by TextAdClickListener with the same list.
                ArrayAdapter<Ad> adapter=new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
                ArrayList<Ad> items = getAdShows();
                if(items!=null){
                    adapter.addAll(items);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setAdapter(adapter, new TextAdClickListener(AdTextView.this,items));
                    builder.show();
                }
                // The long press returns the caller's result, or false when there is no caller
                // listener.
                if(l2!=null)
                    return l2.onLongClick(v);
                return false;
            }
        });
    }

}
