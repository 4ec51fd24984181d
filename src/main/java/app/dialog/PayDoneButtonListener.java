/*
 * Handles taps on the negative button once the QR dialog has been closed. If a remark is required
 * and the confirmation has not yet been shown, it tags the button and opens a confirmation that
 * can copy the order code. On the next tap, or at once when no remark is required, it dismisses
 * the payment dialog and passes the code to remarkListener, or shows a hint toast when none is
 * set.
 */
package app.dialog;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.toast.ToastUtils;

public final class PayDoneButtonListener implements android.view.View.OnClickListener {

    public final PaymentDoneClickListener outer;

    public PayDoneButtonListener(PaymentDoneClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(android.view.View v) {
        Object payDoneHintTag = outer.task.owner.negativeButton.getTag();
        AlipayPayDialog dialog = outer.task.owner;
        if (dialog.needRemarkOrderCode && payDoneHintTag == null) {
            // The tag records that the confirmation was shown, so the next tap falls through to
            // finishing. The tag stays on the button.
            outer.task.owner.negativeButton.setTag("确认已备注订单码");
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
            builder.setTitle("支付完成");
            builder.setMessage("再确认一下，刚刚支付时附带了【订单码】吗？\n\n附带了话，请点击\"确定\"按钮完成支付；若忘记附带，请点击\"忘记备注订单码\"按钮提交订单码");
            builder.setPositiveButton("确定", new DismissClickListener());
            builder.setNegativeButton("忘记备注订单码", new CopyOrderCodeClickListener(this));
            builder.setCancelable(false);
            builder.show();
        } else {
            dialog.dialog.dismiss();
            AlipayPayDialog.OrderCodeListener listener = dialog.remarkListener;
            if (listener != null) {
                listener.onOrderCodeReady(dialog.orderCodeView.getText().toString());
            } else {
                ToastUtils.show(dialog.context, "系统收到支付成功信息后会立即为您续期, 请在10s后手动刷新页面查看续期状态", Toast.LENGTH_LONG);
            }
        }
    }
}
