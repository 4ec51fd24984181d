package com.velrinor.lib.factory.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.common.search.DownloadHandler;
import app.common.search.LinkWebViewClient;

/** The in-app browser's WebView: reports load progress to its ProgressTarget, hands links and downloads on. */
public class LWebView extends WebView {
    /** Receives the page's load progress and title; see WebProgressClient. */
    public interface ProgressTarget {
    }

    public ProgressTarget progressTarget;

    @SuppressLint("SetJavaScriptEnabled")
    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        setWebChromeClient(new WebProgressClient(this));
        setWebViewClient(new LinkWebViewClient(this));
        setDownloadListener(new DownloadHandler(this));
    }

    public void setOnLoadListener(ProgressTarget target) {
        this.progressTarget = target;
    }
}
