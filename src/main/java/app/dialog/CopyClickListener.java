/*
 * Marks the owner's order code as copied, then asks the payment dialog to copy it. The toast
 * appears only when copyOrderCode returns true, but the flag stays set either way.
 */
package app.dialog;

import android.view.View;

import app.toast.ToastUtils;

public final class CopyClickListener implements View.OnClickListener {
    public final AlipayPayDialog owner;

    public CopyClickListener(AlipayPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.orderCodeCopied = true;
        if (AlipayPayDialog.copyOrderCode(owner)) {
            ToastUtils.show(0, 17, owner.context, "订单码已复制");
        }
    }
}
