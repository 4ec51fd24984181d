/*
 * Holds the activity and progress bar it is built with, as a progress target for the library's web
 * view; it declares no methods of its own.
 */
package app.util;

import android.widget.ProgressBar;

import com.velrinor.lib.factory.utils.LWebActivity;
import com.velrinor.lib.factory.widget.LWebView;

public final class WebProgressListener implements LWebView.ProgressTarget {
    public final LWebActivity activity;
    public final ProgressBar progressBar;

    public WebProgressListener(final LWebActivity activity, final ProgressBar progressBar) {
        this.activity= activity;
        this.progressBar= progressBar;
    }
}
