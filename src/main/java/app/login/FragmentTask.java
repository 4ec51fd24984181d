/*
 * Runs one of several deferred actions chosen by kind, with its four inputs held as untyped fields
 * that each branch casts to the types it expects. Kinds 0 and 1 both hide a progress bar and, if
 * the error carries a message and the login fragment is still attached, show that message in a
 * short snackbar on the view switcher. Any other kind looks up a backend factory by the request's
 * backend name in the scheduler's registry, builds a request body from the payload, and hands a
 * new scheduler task to the scheduler's executor.
 */
package app.login;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import java.util.logging.Logger;

import backend.BackendFactory;
import events.BackendRequest;
import events.BackendRequestBody;
import events.EventPayload;
import kotlin.jvm.internal.Intrinsics;
import scheduler.EventScheduler;
import scheduler.SchedulerTask;
import scope.ScopeGuard;

public final class FragmentTask implements Runnable {
    /**
     * Selects the branch in run: 0 and 1 do the same UI work, and every other value takes the
     * scheduling path.
     */
    public final int     kind;
    public final Object  first;
    public final Object  second;
    public final Object  third;
    public final Object  fourth;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // These casts throw ClassCastException if the constructor arguments were not
                // passed in the order this branch reads them.
                View progressBar = (ProgressBar) this.first;
                Throwable error = (Throwable) this.second;
                Fragment usersId = (LoginEmailFragment) this.third;
                LViewSwitcher containerId = (LViewSwitcher) this.fourth;
                Intrinsics.checkNotNullParameter(usersId, "this$0");
                // 8 is View.GONE, so the bar is hidden and also stops taking layout space.
                progressBar.setVisibility(8);
                String errMsg = error.getMessage();
                // No snackbar appears when the throwable has no message, and none appears once the
                // fragment is detached.
                if (errMsg != null && !usersId.isDetached()) {
                    Snackbar.make(containerId, errMsg, 0).show();
                }

                break;
            }
            case 1: {
                View progressBar = (ProgressBar) this.first;
                Throwable error = (Throwable) this.second;
                Fragment usersId = (LoginEmailFragment) this.third;
                LViewSwitcher containerId = (LViewSwitcher) this.fourth;
                Intrinsics.checkNotNullParameter(usersId, "this$0");
                progressBar.setVisibility(8);
                String errMsg = error.getMessage();
                if (errMsg != null && !usersId.isDetached()) {
                    Snackbar.make(containerId, errMsg, 0).show();
                }

                break;
            }
            default: {
                EventScheduler secTmp = (EventScheduler) this.first;
                BackendRequest event = (BackendRequest) this.second;
                ScopeGuard transport = (ScopeGuard) this.third;
                EventPayload context = (EventPayload) this.fourth;
                Logger logger = EventScheduler.LOGGER;
                // getClass() throws NullPointerException when the scheduler is null, before its
                // registry is read.
                secTmp.getClass();

                try {
                    // Exceptions from the lookup, create or execute calls are caught below and
                    // logged with their message.
                    BackendFactory backend = secTmp.registry.get(event.getBackendName());
                    if (backend == null) {
                        String message = String.format("Transport backend '%s' is not registered", event.getBackendName());
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The body is built from this payload and handed to the new task, which
                        // runs whenever the scheduler's executor runs it rather than on this call.
                        BackendRequestBody body = backend.create(context);
                        secTmp.executor.execute(new SchedulerTask(0, secTmp, event, body));
                    }

                    transport.getClass();
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    transport.getClass();
                    return;
                }
            }
        }

    }

    public FragmentTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

}
