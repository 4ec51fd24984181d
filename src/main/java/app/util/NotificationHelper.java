/*
 * Wraps a NotificationCompat.Builder for one context. On Android O and later it first registers a
 * notification channel, whose id and name are both the title, with sound disabled. Callers then
 * add a large icon and a tap action and build the notification from the builder. Notifications
 * made this way cancel themselves when tapped.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import dev.velrinor.fakelocation.R;

import java.util.HashSet;

/** 通知管理 */
public final class NotificationHelper {

  /** 上下文 */
  public final Context context;

  /** Notification 信息构建类 */
  public final NotificationCompat.Builder builder;

  static {
    new HashSet<>();
  }

  public NotificationHelper(Context context, String title) {
    this.context = context;
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

    // A null title falls back to the package name, which then serves as the channel id.
    title =  (title == null) ? context.getPackageName() : title;

    boolean useChannel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    if (useChannel) { // 从 Android O 开始使用 channel 方式
      // Creating a channel that already exists with this id is accepted, so building several
      // helpers with the same title reuses one channel.
      final NotificationChannel channel = new NotificationChannel(title, title, NotificationManager.IMPORTANCE_DEFAULT);
      channel.setSound(null, null);
      notificationManager.createNotificationChannel(channel);
      builder = new NotificationCompat.Builder(context, title);
    } else {
      // Before Android O no channel id is used.
      builder = new NotificationCompat.Builder(context, (String) null);
    }

    // 点击后自动取消
    builder.setAutoCancel(true);
  }

  /** 设置大图标 */
  public final void setLargeIcon(Context context) {
    Resources resources = context.getApplicationContext().getResources();
    Bitmap icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
    NotificationCompat.Builder builder = this.builder;
    // 旧系统上将图标缩小到通知大图标的最大尺寸
    if (icon != null && Build.VERSION.SDK_INT < 27) {
      // Decodes the launcher icon with the passed context's resources but reads the size limits
      // from this helper's context. Scaling happens only below API 27 and only when the icon
      // exceeds a limit.
      Resources builderResources = this.context.getResources();
      int maxWidth = builderResources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
      int maxHeight = builderResources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
      if (icon.getWidth() > maxWidth || icon.getHeight() > maxHeight) {
        // The smaller ratio keeps the aspect ratio: a 200x100 icon with limits of 100x100 gives
        // scale min(0.5, 1.0) = 0.5, so the result is 100x50. Math.max(1, ...) avoids dividing by
        // zero for an empty bitmap.
        double scale = Math.min((double) maxWidth / Math.max(1, icon.getWidth()),
            (double) maxHeight / Math.max(1, icon.getHeight()));
        icon = Bitmap.createScaledBitmap(icon, (int) Math.ceil(icon.getWidth() * scale),
            (int) Math.ceil(icon.getHeight() * scale), true);
      }
    }
    builder.setLargeIcon(icon);
  }

  public final void setContentIntent(Intent intent) {
    // Uses the uptime as the request code, so each call gets its own PendingIntent instead of
    // matching and reusing an earlier one for the same intent.
    int requestCode = (int) SystemClock.uptimeMillis();
    PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
        PendingIntent.FLAG_MUTABLE);

    builder.setContentIntent(pendingIntent);
  }
}
