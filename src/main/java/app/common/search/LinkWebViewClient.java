/*
 * Routes link clicks in a web view. URLs with the sinaweibo scheme, or any URL whose text does not
 * start with http, are offered to other apps through a chooser. Every other URL is loaded into the
 * LWebView held since construction.
 */
package app.common.search;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrinor.lib.factory.widget.LWebView;

public final class LinkWebViewClient extends WebViewClient {
  public final LWebView webView;

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    boolean isWeibo = url.startsWith("sinaweibo://");
    View view = this.webView;
    // This check runs before the general non-http branch, which would also catch these URLs, so
    // its effect is the Weibo chooser title.
    if (isWeibo) {
      try {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        Intent chooser = Intent.createChooser(intent, "Weibo");
        view.getContext().startActivity(chooser);
      } catch (Exception e) {
      }
      // Returning true in every branch tells WebView the client handled the navigation; a failed
      // launch is swallowed, so the link simply does nothing.
      return true;
    }
    if (!url.startsWith("http")) {
      try {
        Intent intent2 = new Intent("android.intent.action.VIEW");
        intent2.setData(Uri.parse(url));
        Intent chooser2 = Intent.createChooser(intent2, "Open");
        view.getContext().startActivity(chooser2);
      } catch (Exception e) {
      }
      return true;
    }
    // The view passed to the callback is ignored; loading always goes to the LWebView given at
    // construction.
    webView.loadUrl(url);
    return true;
  }

  public LinkWebViewClient(LWebView lWebView) {
    webView = lWebView;
  }
}
