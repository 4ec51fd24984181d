/*
 * Shows a web page inside the app: open packs a title and URL into the intent, and onCreate reads
 * them back. It then sets the title, wires a progress bar to the page load and loads the URL. The
 * back key walks the web view history before leaving the screen. An options menu offers reload and
 * hands the current page to an external viewer. If setup fails, the activity shows a toast for the
 * missing-WebView case and then closes.
 */
package com.velrinor.lib.factory.utils;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velrinor.lib.factory.widget.LWebView;

import app.util.WebProgressListener;

import dev.velrinor.fakelocation.R;

import base.BaseActivity;

public class LWebActivity extends BaseActivity {

    public String url;
    public String title;
    public LWebView webView;

    public static void open(ContextWrapper context, String title, String url) {
        // The extra keys "Title" and "Uri" must match the ones read in onCreate.
        Intent i = new Intent(context, LWebActivity.class);
        i.putExtra("Title", title);
        i.putExtra("Uri", url);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public final void onBackPressed() {
        // Back goes to the previous page while history exists; only at the first page does it
        // close the activity.
        if (this.webView.canGoBack())
            this.webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the cases that onOptionsItemSelected switches on.
        menu.add(0, 0, 0, R.string.lib_factory_a_web_menu_refresh);
        menu.add(0, 1, 1, R.string.lib_factory_a_web_menu_refreshlib_factory_a_web_menu_openinbrowser);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.factory_activity_web);
            Intent i = getIntent();
            if (i != null) {
                this.title = i.getStringExtra("Title");
                this.url = i.getStringExtra("Uri");
            }
            // A missing title extra leaves whatever title the layout already shows.
            if (this.title != null) {
                setTitleText(title);
            }
            ProgressBar progressBar = findViewById(R.id.web_progressbar);
            this.webView = findViewById(R.id.web_webview);
            this.webView.setOnLoadListener(new WebProgressListener(this,
                    progressBar));
            this.webView.loadUrl(this.url);
        } catch (Exception e) {
            e.printStackTrace();
            // Only a message containing "No WebView installed" produces a toast, but every failure
            // closes the activity.
            if (e.getMessage().contains("No WebView installed")) {
                Toast.makeText(context, "No WebView installed", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // webView stays null when onCreate failed before the view was found, so the destroy is
        // skipped in that case.
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                this.webView.reload();
                break;
            case 1:
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    // Opens the page currently shown, which after navigation may differ from the
                    // starting url; failures, such as no app to handle the intent, are only
                    // logged.
                    i.setData(Uri.parse(this.webView.getUrl()));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Both menu actions still pass through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }
}
