/*
 * Click listener that does nothing, for action buttons that need one.
 */
package app.map.listener;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
