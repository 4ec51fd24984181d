/*
 * Sets up a WebView with JavaScript, DOM storage, an app cache in the app's cache directory and
 * file access, and sends links that do not start with "http" to external apps through a chooser.
 * It also shares vertical scrolling with an outer view. During touch dispatch it stops that view
 * from intercepting while the page can still scroll. It hands the gesture over once the page is at
 * its top and the finger pulls down, or at its bottom and the finger pushes up. lastTouchY carries
 * the previous finger position between events, so DOWN must come before MOVE for the deltas to
 * mean anything.
 */
package com.velrinor.lib.notice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.search.DownloadHandler;

public class LWebView extends WebView {
    public View scrollResponseView;
    public float lastTouchY = 0;

    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Configuration runs from the constructor, so every instance is set up before inflation
        // returns.
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    public final void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小，我设的是8M
        String appCacheDir = getContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int newProgress) {
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public final void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with this scheme open through a chooser; true is returned whether or not an
                // activity started, so the WebView never tries to load them itself.
                if (url.startsWith("sinaweibo://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component keeps the intent implicit, so the chooser lists
                        // every matching activity.
                        intent.setComponent(null);
                        Intent title = Intent.createChooser(intent, "Weibo");
                        getContext().startActivity(title);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (!url.startsWith("http")) {
                    // Any other URL not starting with "http" (https also starts with it) goes out
                    // the same way; for example "mailto:x" goes through the "Open" chooser.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        Intent title = Intent.createChooser(intent, "Open");
                        getContext().startActivity(title);
                    } catch (Exception e) {
                    }
                    return true;
                }
                // http and https URLs load in this same view, and returning true tells WebView the
                // navigation was handled here.
                view.loadUrl(url);
                return true;
            }
        });

        // Exposes a ScrollBridge instance to page JavaScript under the name "open".
        addJavascriptInterface(new ScrollBridge(), "open");
        setDownloadListener(new DownloadHandler(this));
    }

    public final class ScrollBridge {
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
    }

    public interface OnLoadListener {
    }

    public static final int defaultFlag = 0;

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The view passed here is cast to ViewParent in dispatchTouchEvent, so it must implement it;
     * null turns off all scroll handoff.
     */
    public void setScrollResponceView(View view) {
        this.scrollResponseView = view;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // DOWN records the start position and locks the outer view out, so the page gets first
            // claim on the gesture.
            case MotionEvent.ACTION_DOWN:
                //手指按下时，记录按下的y坐标
                lastTouchY = ev.getY();
                //禁止滑动响应视图拦截事件
                if (scrollResponseView != null)
                    ((ViewParent) scrollResponseView).requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //方向，判断手势上滑还是下滑
                float deltaY = lastTouchY - ev.getY();
                // lastTouchY moves on every event, so deltaY measures each step and not the
                // distance from DOWN; going from 300 to 280 gives 20 (finger up), from 300 to 320
                // gives -20 (finger down).
                lastTouchY = ev.getY();

                // The bottom test compares visible height plus scroll offset with content height
                // scaled by zoom; height 800, scrollY 1200 and content 1000 at scale 2.0 give 2000
                // == 2000, and the equality must match exactly.
                if (deltaY < 0 && getScrollY() == 0 || deltaY > 0 && (getHeight() + getScrollY() == getContentHeight() * getScale())) {
                    //html顶部  手势向下时 && html底部  手势向上时
                    if (scrollResponseView != null) {
                        //设置交由onTouchEvent处理
                        ((ViewParent) scrollResponseView).requestDisallowInterceptTouchEvent(false);
                        // The outer view gets the move directly and false is returned, so this
                        // WebView skips that event.
                        scrollResponseView.onTouchEvent(ev);
                        return false;
                    }
                } else {
                    //html不处于顶部或者底部时，禁止滑动响应视图拦截事件
                    if (scrollResponseView != null)
                        ((ViewParent) scrollResponseView).requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Release or cancel lifts the lock, so the outer view intercepts normally until the
            // next DOWN.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (scrollResponseView != null)
                    ((ViewParent) scrollResponseView).requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every path except the handoff above lets WebView handle the event as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(ev);
        return b;
    }
}
