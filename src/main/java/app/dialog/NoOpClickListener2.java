/*
 * Click listener whose handler does nothing, so taps on its view have no effect.
 */
package app.dialog;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // No operation
    }

}
