/*
 * Keeps at most one TimerHandler at a time. Starting cancels the old handler and builds a new one
 * for the listener and duration. Cancelling drops queued start and tick messages, then posts an
 * end message.
 */
package app.util;

public final class CountdownTimer {
    public TimerHandler handler;

    public final void start2(long timer, TimerListener listener) {
        cancel();
        handler = new TimerHandler(this, listener, timer);
        // Drops any queued start message before queuing one, so only one is pending; code 0 equals
        // TIMER_START.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public final void cancel() {
        if (handler == null) return;
        handler.removeMessages(TIMER_START);
        handler.removeMessages(TIMER_TICK);
        handler.sendEmptyMessage(TIMER_END);
    }

    private final static int TIMER_START = 0x00;
    private final static int TIMER_TICK = 0x01;
    private final static int TIMER_END = 0x02;

    public interface TimerListener {
        void start();

        void onTick(long surplus);

        void stop();

        void end();
    }
}
