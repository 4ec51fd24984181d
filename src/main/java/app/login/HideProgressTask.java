package app.login;

import android.view.View;
import android.widget.ProgressBar;

/** Hides a login step's progress bar; the number only tells the callers apart. */
public final class HideProgressTask implements Runnable {
    public final ProgressBar progressBar;

    public HideProgressTask(ProgressBar progressBar, int kind) {
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        this.progressBar.setVisibility(View.GONE);
    }
}
