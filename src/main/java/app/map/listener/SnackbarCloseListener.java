/*
 * Click listener that dismisses the Snackbar it was constructed with, for example when used as
 * that Snackbar's action.
 */
package app.map.listener;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarCloseListener implements View.OnClickListener {
    public final Snackbar snackbar;

    public SnackbarCloseListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        snackbar.dismiss();
    }
}
