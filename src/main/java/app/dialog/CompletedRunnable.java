/*
 * Switches the order-code dialog into its "Completed" state after payment has been started. When
 * the last order-code response asked for a remark, it first starts a host activity that shows a
 * reminder, then rebinds the complete button. The click handler reads and changes state on the
 * shared OrderCodeDialog: needRemarkOrderCode, the button's tag, submitListener and orderCodeText.
 * It either asks for one more confirmation, which can lead to ResubmitDialog if the code was
 * forgotten, or it dismisses the dialog and passes the code on.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.lib.factory.utils.LOverrideActivity;

import app.dialog.listener.OrderCodeReceiver;
import app.toast.ToastUtils;

import dev.velrinor.fakelocation.R;

public final class CompletedRunnable implements Runnable {
    /**
     * The dialog that run() reads and changes. Its completeButton, orderCodeText and dialog fields
     * must already be set when run() is called.
     */
    public final OrderCodeDialog orderDialog;

    public CompletedRunnable(final OrderCodeDialog orderDialog) {
        this.orderDialog = orderDialog;
    }

    @Override
    public void run() {
        final OrderCodeDialog dialog = orderDialog;
        // The reminder activity is started only when the flag is set, but the complete button
        // below is rebound either way.
        if (dialog.needRemarkOrderCode) {
            // The reminder alert is built in onCreate2, using the started activity as its context.
            // All the other lifecycle callbacks are left empty.
            LOverrideActivity.start(dialog.context, new LOverrideActivity.ActivityLifecycleListener() {
                @Override
                public void onCreate2(final Activity activity) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    final String title = activity.getResources().getString(R.string.app_name) + " Tips";
                    alert.setTitle(title);
                    alert.setMessage("To ensure successful recharge, please remember to paste the Order Code in the remarks column below the amount column");
                    alert.setPositiveButton("Okay, I know", new NoOpClickListener3());
                    // The alert cannot be cancelled, so only its button closes it. Closing it
                    // finishes the host activity through DismissFinishListener, so the activity
                    // does not stay open behind the payment dialog.
                    alert.setOnDismissListener(new DismissFinishListener(activity));
                    alert.setCancelable(false);
                    alert.show();
                }

                @Override
                public void onStart2() {
                }

                @Override
                public void onRestart2() {
                }

                @Override
                public void onResume2() {
                }

                @Override
                public void onActivityResult2() {
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onDestroy() {
                }
            });
        }
        // This replaces any listener the complete button had, so from now on clicks run the
        // completion flow below.
        dialog.completeButton.setText("Completed");
        dialog.completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Object tag = dialog.completeButton.getTag();
                // The tag works as a one-time flag. While it is null and a remark is required, the
                // click only shows the confirmation and sets the tag. The next click finds the tag
                // set and goes on to finish.
                if (dialog.needRemarkOrderCode && tag == null) {
                    dialog.completeButton.setTag("Confirm the order code has been noted");
                    final AlertDialog.Builder confirm = new AlertDialog.Builder(dialog.context);
                    confirm.setTitle("Payment completed");
                    confirm.setMessage("Please confirm again, did you include the [Order Code] when you just paid?\n\nIf it is attached, please click the \"OK\" button to complete the payment; if you forget to attach it, please click the \"Forgot to enter Order Code\" button to submit the order code");
                    // OK only closes the confirmation. The user then clicks Completed again, which
                    // now passes the tag check and finishes.
                    confirm.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int which) {
                        }
                    });
                    confirm.setNegativeButton("Forgot to enter Order Oode", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int which) {
                            // The code shown in the order-code view is passed on, so the resubmit
                            // dialog can prefill it.
                            final String orderCode =
                                    dialog.orderCodeText.getText().toString();
                            ResubmitDialog.showResubmitDialog(dialog.context, orderCode);
                        }
                    });
                    confirm.setCancelable(false);
                    confirm.show();
                    return;
                }
                // The payment dialog is dismissed first, then either the listener is told or a
                // toast is shown.
                dialog.dialog.dismiss();
                final OrderCodeDialog.OrderCodeSubmitListener listener = dialog.submitListener;
                if (listener != null) {
                    // submitListener is typed as the empty OrderCodeSubmitListener, so it is cast
                    // to OrderCodeReceiver to deliver the code. Any listener assigned here must
                    // also implement OrderCodeReceiver, or the cast throws ClassCastException.
                    final String orderCode = dialog.orderCodeText.getText()
                            .toString();

                    ((OrderCodeReceiver) listener).onOrderCodeSubmitted(orderCode);
                } else {
                    // With no listener, nothing receives the code, and the user is only told to
                    // refresh later.
                    ToastUtils.show(dialog.context,
                            "After the system receives the payment success information, it will immediately renew for you, please manually refresh the page after 10s to check the renewal status",
                            Toast.LENGTH_LONG);
                }
            }
        });
        // Once the dialog is in the completed state, back or outside taps may close it.
        dialog.dialog.setCancelable(true);
    }
}
