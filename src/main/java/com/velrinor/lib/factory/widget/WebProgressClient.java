/*
 * Mirrors a web view's load progress onto the progress bar and title that belong to the view's
 * progress target. Below 100 the bar is shown and updated, and at 100 it is set full and hidden.
 * In both branches a non-empty page title is copied into the activity's title text, and nothing
 * happens while no target is set.
 */
package com.velrinor.lib.factory.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.util.WebProgressListener;

public final class WebProgressClient extends WebChromeClient {

    public final LWebView webView;

    public WebProgressClient(LWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView wv, int newProgress) {
        if (newProgress == 100) {
            LWebView.ProgressTarget progressTarget = this.webView.progressTarget;
            if (progressTarget != null) {
                // The target must be a WebProgressListener; any other ProgressTarget
                // implementation throws ClassCastException here.
                WebProgressListener listener = (WebProgressListener) progressTarget;
                String title = wv.getTitle();
                if (title != null && !title.isEmpty()) {
                    listener.activity.setTitleText(title);
                }
                ProgressBar progressBar = listener.progressBar;
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            LWebView.ProgressTarget progressTarget2 = this.webView.progressTarget;
            if (progressTarget2 != null) {
                WebProgressListener listener = (WebProgressListener) progressTarget2;
                String title = wv.getTitle();
                if (title != null && !title.isEmpty()) {
                    listener.activity.setTitleText(title);
                }
                ProgressBar progressBar = listener.progressBar;
                // Visibility is restored on every partial update because an earlier finished load
                // may have hidden the bar.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }
}
