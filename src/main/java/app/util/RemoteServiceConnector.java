/*
 * Binds an Android service, turns its binder into a typed handle through the subclass's toService,
 * and lets the caller block until the link is live. bind holds lock while it builds a
 * ServiceConnection, requests the binding and spins on the binding and ready flags, which the
 * connection callbacks clear or set. On connection, queued Runnables in pendingActions are drained
 * before ready is raised. Disconnect or binding death resets the state, so a later bind starts
 * over.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeoutException;

public abstract class RemoteServiceConnector<T> {
    public final Context context;
    /**
     * binding and ready are volatile because bind spins on them while the connection callbacks
     * write them from another thread.
     */
    public volatile boolean binding;
    public boolean connected;
    public volatile boolean ready = false;
    public final ConcurrentLinkedQueue pendingActions = new ConcurrentLinkedQueue<>();
    public ServiceConnection connection;
    public T service;
    public final Object lock = new Object();

    public abstract T toService(final IBinder binder);

    public RemoteServiceConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    public final boolean bind(final Intent intent, final long timeout) {
        if (intent == null) return false;
        synchronized (lock) {
            // A connector that is already connected returns at once and does not bind again.
            if (connected) return true;
            binding = true;
            connected = false;
            ready = false;
            connection = new ServiceConnection() {
                @Override
                public final void onServiceConnected(final ComponentName name, final IBinder service) {
                    Log.d("RemoteInvoker", name.getClassName() + " onServiceConnected.");
                    RemoteServiceConnector.this.service = toService(service);
                    connected = true;
                    binding = false;
                    // Each queued action runs before ready becomes true, so a caller waiting in
                    // bind returns only after the queue is empty.
                    if (pendingActions != null) {
                        while (!pendingActions.isEmpty()) {
                            Runnable action = (Runnable) pendingActions.poll();
                            if (action != null) {
                                Log.i("RemoteInvoker", "Execute temp action...");
                                action.run();
                            }
                        }
                    }
                    ready = true;
                }

                @Override
                public final void onServiceDisconnected(final ComponentName name) {
                    Log.d("RemoteInvoker", name.getClassName() + " onServiceDisconnected.");
                    connected = false;
                    connection = null;
                    service = null;
                    binding = false;
                }

                @Override
                public final void onBindingDied(final ComponentName name) {
                    Log.d("RemoteInvoker", name.getClassName() + " onBindingDied.");
                    connected = false;
                    connection = null;
                    service = null;
                    binding = false;
                }
            };

            try {
                Log.d("RemoteInvoker", "Service[" + intent.getAction() + "] connecting...");
                context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);

                // Busy-wait until the connection callback arrives or the timeout passes
                if (timeout > 0) {
                    // Example: with timeout 3000 and the callback arriving after 1200 ms, the loop
                    // exits at about 1200 ms; if no callback comes, it throws at 3000 ms.
                    final long now = System.currentTimeMillis();
                    while (binding) {
                        final long t = System.currentTimeMillis() - now;
                        if (t >= timeout) {
                            intent.getComponent();
                            throw new TimeoutException("Service connect timeout(" + timeout + ").");
                        }
                    }
                } else {
                    // With no positive timeout there is no wait: unless the callback has already
                    // cleared binding, this throws and bind returns false.
                    if (binding) {
                        intent.getComponent();
                        throw new TimeoutException("Service connect timeout(" + timeout + ").");
                    }
                }

                if (connected) {
                    Log.d("RemoteInvoker", "Service[" + intent.getAction() + "] connected.");
                    while (!ready) {
                    }
                }
            } catch (Throwable e) {
                // A timeout or any failure from bindService ends here, and bind then returns
                // whatever connected holds.
                binding = false;
            }
            return connected;
        }
    }
}
