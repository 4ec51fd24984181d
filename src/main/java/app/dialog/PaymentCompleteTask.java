/*
 * Runnable that can first open a reminder about the order code and then changes what the pay
 * dialog's negative button does. When needRemarkOrderCode is set, the first tap on that button
 * opens a second check that offers a path to resubmit the code, and it tags the button so the next
 * tap finishes. In all other cases a tap closes the pay dialog and either passes the order code to
 * remarkListener or shows a toast.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.lib.factory.utils.LOverrideActivity;

import dev.velrinor.fakelocation.R;

import app.toast.ToastUtils;

/**
 * Switches an open AlipayPayDialog into its paid state. It relabels the confirm button, rewires what
 * a tap does and lets the dialog be cancelled.
 */
public final class PaymentCompleteTask implements Runnable {
    /**
     * The pay dialog whose context, negativeButton, orderCodeView, needRemarkOrderCode,
     * remarkListener and inner dialog are read and changed here.
     */
    public final AlipayPayDialog dialog;

    @Override
    public final void run() {
        AlipayPayDialog dialog = this.dialog;
        // The reminder is built in onCreate2 on the activity started by LOverrideActivity.start.
        // It asks the user to paste the order code into the remark field below the amount, and
        // every other lifecycle callback is empty.
        if (dialog.needRemarkOrderCode) {
            LOverrideActivity.start(dialog.context, new LOverrideActivity.ActivityLifecycleListener() {
                @Override
                public void onCreate2(Activity activity) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String title = activity.getResources().getString(R.string.app_name) + " 续期提示";
                    builder.setTitle(title);
                    builder.setMessage("为确保充值成功，请记得在金额栏下方的备注栏里粘贴上订单码");
                    builder.setPositiveButton("好的，我记住了", new NoOpClickListener());
                    builder.setOnDismissListener(new DismissFinishListener(activity));
                    // The reminder cannot be cancelled, so the user must press its button.
                    // Dismissal then goes to DismissFinishListener for that activity.
                    builder.setCancelable(false);
                    builder.show();
                }

                @Override
                public void onStart2() {}

                @Override
                public void onResume2() {}

                @Override
                public void onPause() {}

                @Override
                public void onRestart2() {}

                @Override
                public void onStop() {}

                @Override
                public void onDestroy() {}

                @Override
                public void onActivityResult2() {}
            });
        }
        // This part runs whether or not the reminder was shown.
        dialog.negativeButton.setText("支付完成");
        dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Object tag = PaymentCompleteTask.this.dialog.negativeButton.getTag();
                final AlipayPayDialog paymentDialog = PaymentCompleteTask.this.dialog;
                // The first tap asks once more whether the order code was added to the payment remark
                if (paymentDialog.needRemarkOrderCode && tag == null) {
                    // The tag is set before the check dialog opens, so the next tap on the button,
                    // after either answer, dismisses the pay dialog.
                    paymentDialog.negativeButton.setTag("确认已备注订单码");
                    AlertDialog.Builder builder = new AlertDialog.Builder(paymentDialog.context);
                    builder.setTitle("支付完成");
                    builder.setMessage("再确认一下，刚刚支付时附带了【订单码】吗？\n\n附带了话，请点击\"确定\"按钮完成支付；若忘记附带，请点击\"忘记备注订单码\"按钮提交订单码");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {}
                    });
                    builder.setNegativeButton("忘记备注订单码", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // The order code is read from the pay dialog's view at tap time and
                            // passed to ResubmitDialog.
                            String orderCode = paymentDialog.orderCodeView.getText().toString();
                            ResubmitDialog.showResubmitDialog(paymentDialog.context, orderCode);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // Reached when no remark is needed, or on the tap after the second check. The
                    // pay dialog closes before the listener is called or the toast is shown.
                    paymentDialog.dialog.dismiss();
                    // When remarkListener is non-null, it receives the order code instead of the
                    // toast being shown.
                    AlipayPayDialog.OrderCodeListener onPaidListener = paymentDialog.remarkListener;
                    if (onPaidListener != null) {
                        onPaidListener.onOrderCodeReady(paymentDialog.orderCodeView.getText().toString());
                    } else {
                        ToastUtils.show(paymentDialog.context,
                                "系统收到支付成功信息后会立即为您续期, 请在10s后手动刷新页面查看续期状态",
                                Toast.LENGTH_LONG);
                    }
                }
            }
        });
        dialog.dialog.setCancelable(true);
    }

    public PaymentCompleteTask(AlipayPayDialog dialog) {
        this.dialog = dialog;
    }
}
