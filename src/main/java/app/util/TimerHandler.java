/*
 * Runs a timer driven by message codes: 0 starts it, 1 is a tick, 2 stops it and 3 ends it. Start
 * records the time and begins ticking. Each tick reports time to the listener and reposts itself
 * every interval (1000 ms) through timer.handler until the duration is used up, then sends the end
 * message. A duration of -1 counts up with no end.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

/**
 * 定时处理 handle
 */
public final class TimerHandler extends Handler {
  public final CountdownTimer timer;
  public final CountdownTimer.TimerListener listener;
  public final long interval, duration;

  public TimerHandler(CountdownTimer timer, CountdownTimer.TimerListener listener, long duration) {
    this.timer = timer;
    this.listener = listener;
    this.duration = duration;
    this.interval = 1000;
  }

  /** 开始时间 */
  public long startTime = 0;

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
      case 0: // 开始
        // The start time is the reference for every later tick, so elapsed time is measured from
        // here.
        startTime = System.currentTimeMillis();
        listener.start();
        timer.handler.sendEmptyMessage(1);
        break;
      case 1: { // 计时
        // Time since start in milliseconds.
        long elapseTime = Math.abs(startTime - System.currentTimeMillis());

        // duration 为 -1 时回调已用时间，否则回调剩余时间
        if (duration == -1) {
          listener.onTick(elapseTime);
        } else {
          // With a duration of 5000 and 1200 ms elapsed, the listener gets 3800. Once 5000 ms or
          // more have elapsed, the end message is sent and no further tick is posted.
          if (elapseTime >= duration || elapseTime < 0) {
            timer.handler.sendEmptyMessage(3);
            return;
          } else {
            listener.onTick(duration - elapseTime);
          }
        }

        timer.handler.sendEmptyMessageDelayed(1, interval);
        break;
      }
      case 3: // 结束
        System.currentTimeMillis();
        listener.end();
        break;
      // Calls listener.stop. Unlike the end case, it is never sent from inside this handler.
      case 2: // 停止
        System.currentTimeMillis();
        listener.stop();
        break;
    }
  }
}
