/*
 * Hands WebView downloads to another app instead of fetching them in place. Each download start
 * becomes a view intent for the download URL, with the user agent, content disposition, MIME type
 * and length attached as extras, and is launched from the WebView's context. Any failure while
 * building or launching it, such as no app accepting the intent, is printed and otherwise ignored.
 */
package app.common.search;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

public final class DownloadHandler implements DownloadListener {

  public final WebView webView;

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    try {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.putExtra("userAgent", userAgent);
      intent.putExtra("contentDisposition", contentDisposition);
      intent.putExtra("mimetype", mimetype);
      intent.putExtra("contentLength", contentLength);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 确保Activity在新的Task中启动
      webView.getContext().startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public DownloadHandler(WebView lWebView) {
    webView = lWebView;
  }
}
