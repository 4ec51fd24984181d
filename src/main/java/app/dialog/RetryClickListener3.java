/*
 * Requests a new order code only when an order exists and the code field's hint contains Retry,
 * the hint set after a failed attempt.
 */
package app.dialog;

import android.view.View;

public final class RetryClickListener3 implements View.OnClickListener {

    public final OrderCodeDialog owner;

    public RetryClickListener3(OrderCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.orderInfo != null && owner.orderCodeText.getHint().toString().contains("Retry")) {
            owner.requestOrderCode(owner.orderInfo.getId(), owner.extraText);
        }
    }
}
