/*
 * Holds byte counts for one download and the callbacks that a download reports its progress to.
 */
package app.util;

/** 下载进度 */
public final class DownloadProgress {
  public long downloadedBytes, totalBytes;
  /** 文件下载监听 */
  public interface DownloadListener2 {
    void onSuccess(String path);

    void onProgress(int percent);

    void onError(String error);
  }
}
