/*
 * Implements Sentinel by opening a URL and title in the library's web activity; a failure is
 * logged and returned as false, not thrown.
 */
package app.location;

import android.app.Application;

import com.velrinor.lib.factory.utils.LWebActivity;

import app.common.view.Sentinel;

public final class WebLauncher implements Sentinel {

  public final Application application;

  public WebLauncher(Application application) {
    this.application = application;
  }

  @Override
  public boolean openUrl(String url, String title) {
    try {
      LWebActivity.open(this.application, url, title);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
}
