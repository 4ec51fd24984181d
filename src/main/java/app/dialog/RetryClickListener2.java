/*
 * Restarts capture from the beginning on click, passing true so the mock check runs again.
 */
package app.dialog;

import android.view.View;

public final class RetryClickListener2 implements View.OnClickListener {

    public final LocationCaptureDialog dialog;

    public RetryClickListener2(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.startLocationCapture(true);
    }
}
