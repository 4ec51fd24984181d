/*
 * Posts an EventBus event carrying Boolean.FALSE each time the attached view gains focus. Losing
 * focus posts nothing.
 */
package app.dialog;

import android.view.View;

import app.util.EventBus;

public final class CountFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            EventBus.dispatch(new EventBus.Event(Boolean.FALSE));
        }
    }
}
