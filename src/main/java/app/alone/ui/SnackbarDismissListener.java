/*
 * Click action that dismisses the snackbar it was built for, used as the OK action on
 * RouteFragment's indefinite-length snackbars.
 */
package app.alone.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarDismissListener implements View.OnClickListener {

    public final Snackbar snackbar;

    public SnackbarDismissListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        snackbar.dismiss();
    }
}
