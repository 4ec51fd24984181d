/*
 * Copies the dialog's order code to the clipboard and shows a centered toast, but only when the
 * code text is non-empty.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.toast.ToastUtils;
import app.util.ClipboardUtils;

public final class CopyOrderClickListener implements View.OnClickListener {

    public final OrderCodeDialog owner;

    public CopyOrderClickListener(OrderCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The flag is set even when nothing is copied; the pay button's handler reads it to skip
        // its clipboard prefix check.
        owner.orderCodeCopied = true;
        String code = owner.orderCodeText.getText().toString();
        boolean copied = false;
        if (!TextUtils.isEmpty(code)) {
            copied = true;
            ClipboardUtils.copyText(owner.context, code);
        }
        if (copied) {
            ToastUtils.show(Toast.LENGTH_SHORT, Gravity.CENTER, owner.context, "Order Code copied.");
        }
    }
}
