/*
 * Pay button handler that opens the order's payment URL with a view intent. When the order code
 * must be remarked, it first requires 8 seconds since timeoutMillis and a copied code, then copies
 * the code itself; after the page opens it posts the completion step on the complete button.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.toast.ToastUtils;
import app.util.ClipboardUtils;

public final class PayClickListener implements View.OnClickListener {

    public final OrderCodeDialog owner;

    public PayClickListener(OrderCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        boolean canJump = true;

        if (owner.needRemarkOrderCode) {
            // Elapsed time since timeoutMillis; under 8000 ms only the tips dialog is shown and
            // the handler returns.
            long passTime = System.currentTimeMillis() - owner.timeoutMillis;
            if (passTime < 8000) {
                //不到8秒，提示使用流程
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
                builder.setTitle("Tips");
                builder.setMessage("Fake Location payment is different from traditional payment methods. To ensure successful recharge, please read [Payment Steps] carefully.");
                builder.setPositiveButton("OK", null);
                builder.show();
                return;
            } else {
                // If the copy button was never used, the clipboard must start with L00; otherwise
                // a toast asks for a copy and the page is not opened.
                if (!owner.orderCodeCopied) {
                    //8秒以上且用户没有自己复制，检查剪切板粘贴的内容
                    String clipCode = "" + ClipboardUtils.readPrimaryText(owner.context);
                    if (!clipCode.startsWith("L00")) {
                        ToastUtils.show(Toast.LENGTH_SHORT, Gravity.CENTER, owner.context, "Please copy Order Code");
                        canJump = false;
                    }
                }
                if (canJump) {
                    //主动复制
                    String code = owner.orderCodeText.getText().toString();
                    if (!TextUtils.isEmpty(code)) {
                        ClipboardUtils.copyText(owner.context, code);
                    }
                }
            }
        }

        //访问支付界面
        if (canJump) {
            if (owner.paymentOrder != null) {
                String url = owner.paymentOrder.getPayUrl();
                boolean hasPage = true;

                // Any failure to parse the URL or start the activity, such as no app to view it,
                // is caught and shown as a toast.
                try {
                    Intent viewIntent = new Intent();
                    viewIntent.setAction("android.intent.action.VIEW");
                    Uri webUri = Uri.parse(url);
                    viewIntent.setData(webUri);
                    owner.context.startActivity(viewIntent);
                } catch (Exception e) {
                    hasPage = false;
                    e.printStackTrace();
                }

                if (!hasPage) {
                    ToastUtils.show(owner.context, "Failed to open the payment page, please make sure the device has a browser application installed.", Toast.LENGTH_SHORT);
                } else {
                    //需备注订单码时7秒后执行，否则立即执行
                    owner.completeButton.postDelayed(new CompletedRunnable(owner), owner.needRemarkOrderCode ? 7000 : 0);
                }
            }
        }
    }

}
