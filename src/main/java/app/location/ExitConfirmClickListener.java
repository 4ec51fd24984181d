/*
 * Closes the floating menu, then starts a host activity through LOverrideActivity whose onCreate2
 * callback shows a StepCounterDialog. Dismissing that dialog finishes the host activity through
 * FinishOnDismissListener. Only onCreate2 does any work, and every other lifecycle callback here
 * is empty.
 */
package app.location;

import android.app.Activity;
import android.view.View;

import com.velrinor.lib.factory.utils.LOverrideActivity;

import app.dialog.StepCounterDialog;

public final class ExitConfirmClickListener implements View.OnClickListener {
    public final RockerController rocker;

    public ExitConfirmClickListener(RockerController rocker) {
        this.rocker = rocker;
    }

    @Override
    public final void onClick(View v) {
        final RockerController rocker = this.rocker;
        RockerController.closeMenu(rocker);

        LOverrideActivity.start(rocker.context, new LOverrideActivity.ActivityLifecycleListener() {
            @Override
            public final void onCreate2(Activity activity) {
                StepCounterDialog stepCounterDialog = new StepCounterDialog();
                // The listener is set before show so that the dialog's dismissal can finish the
                // host activity, which exists only to carry the dialog.
                stepCounterDialog.dismissListener = new FinishOnDismissListener(activity);
                stepCounterDialog.show(activity);
            }

            @Override
            public final void onStart2() {}

            @Override
            public final void onRestart2() {}

            @Override
            public final void onResume2() {}

            @Override
            public final void onActivityResult2() {}

            @Override
            public final void onPause() {}

            @Override
            public final void onStop() {}

            @Override
            public final void onDestroy() {}
        });
    }
}
