/*
 * Recreates the payment order with the same goods id and extra data, but only when goods are set
 * and the order code field's hint contains the retry marker text; any other tap does nothing.
 */
package app.dialog;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final AlipayPayDialog owner;

    public RetryClickListener(AlipayPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.goods != null && owner.orderCodeView.getHint().toString().contains("重试")) {
            owner.createOrder(owner.goods.getId(), owner.extra);
        }
    }
}
