/*
 * Wraps one bind call as a Runnable, with the connector, intent and timeout fixed at construction,
 * so it can run on another thread; run discards the boolean result.
 */
package app.util;

import android.content.Intent;

public final class BindRunnable implements Runnable {
    public final RemoteServiceConnector connector;
    public final Intent intent;
    public final long timeout;

    public BindRunnable(final RemoteServiceConnector connector, final Intent intent, final long timeout) {
        this.connector = connector;
        this.intent = intent;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        connector.bind(intent, timeout);
    }
}
