/*
 * Once the payment dialog reports an order code, shows a long Snackbar telling the user how to
 * check the build status, then refreshes the owning fragment.
 */
package app.alone.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import app.dialog.AlipayPayDialog;

import dev.velrinor.fakelocation.R;

/*
 * 支付后提示用户如何查看定制状态, 并刷新页面.
 */
public final class PaymentCallback implements AlipayPayDialog.OrderCodeListener {

	public final DiyPackageFragment owner;

	public PaymentCallback(DiyPackageFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onOrderCodeReady(String orderCode) {
		final Snackbar snackbar = Snackbar.make(owner.rootView, "系统收到支付信息后会自动开始定制专属包，请在页面里下拉刷新查看定制状态；" +
						"若长时间仍未开始定制, 请将支付详情截图邮件发给开发者处理(邮箱: support@mail.example)。",
				Snackbar.LENGTH_INDEFINITE);
		// An indefinite Snackbar stays on screen until its OK action dismisses it.
		snackbar.setAction("OK", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});
		final TextView tvMessage = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
		// Raises the line limit so the long message is not cut off.
		tvMessage.setMaxLines(10);
		snackbar.show();
		owner.refresh();
	}

}
