/*
 * Handles purchase-screen clicks by an action code: codes 0 and 1 do nothing, and any other code
 * shows the payment success snackbar on the clicked view.
 */
package app.location.select;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import dev.velrinor.fakelocation.R;

import app.map.listener.SnackbarDismissListener;

public final class PurchaseClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; only values other than 0 and 1 have any effect.
     */
    public final int action;

    public PurchaseClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                break;
            case 1:
                break;
            default: {
                // The success message stays until OK is tapped.
                Snackbar snackbar = Snackbar.make(view, R.string.a_renewal_google_pay_success, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("OK", new SnackbarDismissListener(snackbar));
                // The snackbar's own text view is looked up by the Material id so its line limit
                // can be raised.
                View snackbarView = snackbar.getView();
                // Let the long success message wrap instead of being cut off
                ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setMaxLines(10);
                snackbar.show();
            }
        }
    }
}
