/*
 * When mocking is active, checks whether the app can keep running in the background and, if it
 * cannot, shows a dialog. Mocking counts as active when the MainFragment rocker switch is checked,
 * or when mock mode 1 is stored and MockLocationManager reports that it is mocking. The dialog's
 * positive button requests the keep-alive permissions, and its negative button only closes it.
 */
package app.alone.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.PowerManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.velrinor.fakelocation.service.KeepAliveService;

import app.ralrerel.MockSettings;
import app.mocklocation2.MockLocationManager;

import dev.velrinor.fakelocation.R;

public final class KeepAliveCheckRunnable implements Runnable {
   public final MainFragment fragment;

   public KeepAliveCheckRunnable(final MainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if (this.fragment.rockerSwitch.isChecked() || (MockSettings.generalSettings.getMockMode(0) == 1 && MockLocationManager.InstanceHolder.instance.isMocking())) {
         final FragmentActivity context = this.fragment.context;
         // Kept alive only if the service runs and battery optimizations are ignored
         final boolean keptAlive = KeepAliveService.isNotificationListenerEnabled(context)
               && (Build.VERSION.SDK_INT >= 23
                     ? ((PowerManager) context.getSystemService("power")).isIgnoringBatteryOptimizations(context.getPackageName())
                     : true);
         if (!keptAlive) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this.fragment.context);
            dialog.setMessage(this.fragment.getString(R.string.keepalive_hint));
            dialog.setPositiveButton(this.fragment.getString(R.string.keepalive_btn_go), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(final DialogInterface dialog, final int which) {
                  KeepAliveService.requestKeepAlivePermissions(KeepAliveCheckRunnable.this.fragment.context);
               }
            });
            // A null listener leaves cancel with its default behavior of dismissing the dialog.
            dialog.setNegativeButton(this.fragment.getString(R.string.keepalive_btn_cancel), null);
            dialog.show();
         }
      }
   }
}
