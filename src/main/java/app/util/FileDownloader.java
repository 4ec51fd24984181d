/*
 * Downloads a URL with HTTP GET into a local file path and reports the outcome through the
 * listener. It calls onProgress after each chunk written, then onSuccess with the path, or onError
 * with a message if the connection cannot be opened or the transfer fails. The shared
 * DownloadProgress is reset to zero, then filled with the content length and the bytes written.
 * run does all the work on the thread that calls it and returns only when the download finishes or
 * fails.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 文件下载包装 */
public final class FileDownloader implements Runnable {
  public final DownloadProgress progress;
  public final DownloadProgress.DownloadListener2 listener;
  public final String url;
  public final String path;

  public FileDownloader(DownloadProgress progress,
      String url, String path, DownloadProgress.DownloadListener2 listener) {
      this.url = url;
      this.path = path;
      this.listener = listener;
      this.progress = progress;
  }

  @Override
  public final void run() {

    String url = this.url;
    final DownloadProgress.DownloadListener2 listener = this.listener;
    final DownloadProgress runProgress = this.progress;
    // Resets both counts first, so readers see zero even when the connection fails right away.
    runProgress.downloadedBytes = runProgress.totalBytes = 0;

    HttpURLConnection conn;
    try {
      URL downloadUrl = new URL(url);
      conn = (HttpURLConnection) downloadUrl.openConnection();
      conn.setUseCaches(false);
      conn.setRequestMethod("GET");
    } catch (Exception e) {
      e.printStackTrace();
      if (listener != null) {
        listener.onError("OpenConnection failed:" + e.getMessage());
      }
      // Stops before any directory or file is created, so a bad URL leaves the disk untouched.
      return;
    }

    // 创建目录
    String path = this.path;
    // The parent directory is the text before the last separator, so "/sdcard/dl/a.apk" gives
    // "/sdcard/dl". A path with no separator gives "".
    String dir;
    if (TextUtils.isEmpty(path)) {
      dir = path;
    } else {
      int end = path.lastIndexOf(File.separator);
      dir = end == -1 ? "" : path.substring(0, end);
    }
    File file = new File(dir);
    if (!file.exists()) {
      file.mkdirs();
    }

    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    try {
      inputStream = conn.getInputStream();
      // HttpURLConnection reports -1 here when the server sends no length, which makes progress
      // report 0.
      runProgress.totalBytes = conn.getContentLength();
      /// 输入流转文件
      File locationFile = new File(path);
      // If the file already exists, the FileOutputStream opened next truncates it, so the old
      // contents are replaced.
      locationFile.createNewFile();
      outputStream = new FileOutputStream(locationFile);
      byte[] buffer = new byte[2048];
      runProgress.downloadedBytes = 0;
      int len;
      while ((len = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
        if (listener != null) {
          runProgress.downloadedBytes += len;
          // Percent of bytes so far, e.g. 512 of 2048 gives 25. A total of 0, or -1 for no length,
          // reports 0. Bytes are counted only when a listener is set.
          int p = (int) (runProgress.downloadedBytes * 1.0 / runProgress.totalBytes * 100);
          listener.onProgress(runProgress.totalBytes <= 0 ? 0 : p);
        }
      }
      // Both streams are closed before onSuccess, so the file is complete when the listener sees
      // it. The finally block closes them again to cover the failure path.
      try {
        inputStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        outputStream.flush();
        outputStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (listener != null) {
        listener.onSuccess(path);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (listener != null) {
        listener.onError("Read failed:" + e.getMessage());
      }
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
