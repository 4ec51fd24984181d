package app.dialog.listener;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import app.dialog.AlipayPayDialog;
import app.dialog.OrderCodeDialog;
import app.location.ProSnackbar;
import dev.velrinor.fakelocation.R;

/** Told the order code when the user says an Alipay (kind 2) or PayPal (kind 1) payment is done: says on the pay button's screen when the renewal shows. */
public final class OrderCodeReceiver implements AlipayPayDialog.OrderCodeListener, OrderCodeDialog.OrderCodeSubmitListener {
    public final View view;
    public final int kind;

    public OrderCodeReceiver(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onOrderCodeReady(String orderCode) {
        onOrderCodeSubmitted(orderCode);
    }

    public void onOrderCodeSubmitted(String orderCode) {
        String text = view.getContext().getString(R.string.a_renewal_hint_order_paid, kind == 1 ? "PayPal" : "Alipay", orderCode);
        Snackbar snackbar = ProSnackbar.createSnackbar(view, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", v -> { });
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(10);
        snackbar.show();
    }
}
