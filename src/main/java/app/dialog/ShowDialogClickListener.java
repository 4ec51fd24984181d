/*
 * Opens a new StepCounterDialog on every click. It uses the context of the view given to the
 * constructor, not the clicked view.
 */
package app.dialog;

import android.view.View;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final View view;

    public ShowDialogClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        new StepCounterDialog().show(view.getContext());
    }
}
