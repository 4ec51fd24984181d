package app.login;

import android.os.Handler;
import android.os.Looper;

import app.alone.ui.BaseFragment;
import app.callback.Cancelable;

/** Base of the phone and e-mail login fragments: the login name to prefill, the tab switch, main-thread posts. */
public class LoginPage extends BaseFragment {
    /** The login name to prefill, from the last session. */
    public String caption;
    /** Shows the other login tab. */
    public Cancelable quickLoginListener;

    /** Runs the task on the main thread, after what is queued there. */
    public final void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public final void postToUi(Runnable task) {
        post(task);
    }
}
