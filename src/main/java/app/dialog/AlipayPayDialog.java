/*
 * Builds and drives a payment dialog. The constructor inflates the layout and wires the copy and
 * retry handlers. show() then adds a scan button beside the pay button, disables the action
 * buttons and requests an order code from the server. The reply flows through OrderCallback and
 * OrderResultCallback, which store the order and the remark flag on this object and post a
 * PayInstructUpdater that fills in the code and re-enables the buttons. The pay button opens the
 * order's pay URL with a VIEW intent, and the scan button shows that URL as a QR code in a second
 * dialog. show() must run before createOrder, because createOrder disables buttons that only
 * show() looks up.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import app.api2.ApiClient;
import app.api3.OrderApi;
import app.common.CollectionUtils;
import app.info.AppInfoBase;
import app.info.PayOrder;
import app.model.OrderRequest;
import app.net.ApiResponse;
import app.toast.ToastUtils;
import app.util.ClipboardUtils;
import app.util.CountdownTimer;
import app.util.StringUtils;
import dev.velrinor.fakelocation.R;
import retrofit2.Call;

public final class AlipayPayDialog {

    public final Context context;
    /**
     * Built in the constructor but only shown by show(); the AlertDialog buttons exist only after
     * that first show.
     */
    public AlertDialog dialog;
    public AppCompatButton scanButton;
    /**
     * Null while a request is in flight or after a failed one; the pay and scan handlers do
     * nothing while it is null.
     */
    public PayOrder order;
    public AppInfoBase goods;
    public String extra;
    /**
     * When null, finishing the payment shows a toast instead of handing over the order code.
     */
    public OrderCodeListener remarkListener;
    /**
     * Looked up in show() after dialog.show(), so they are null before the first show().
     */
    public Button negativeButton, neutralButton, positiveButton;
    public TextView moneyView, payInstructView, orderCodeView;
    public CountdownTimer countDownTimer;
    /**
     * While false, and a remark is required, the pay and scan handlers insist that the clipboard
     * text starts with "L00".
     */
    public boolean orderCodeCopied;
    /**
     * Set from the server's isNeedRemarkOrderCode extra in OrderResultCallback. It turns on the
     * 8-second guard, the countdown and the confirmation on payment done.
     */
    public boolean needRemarkOrderCode = false;
    /**
     * Set by show(); the pay and scan guards compare the current time with it against an 8000 ms
     * window.
     */
    public long showTime;


    public AlipayPayDialog(FragmentActivity context) {
        this.context = context;
        this.countDownTimer = null;
        final View view = android.view.View.inflate(context, R.layout.dialog_alipay, null);
        orderCodeView = view.findViewById(R.id.d_alipay_tv_ordercode);
        payInstructView = view.findViewById(R.id.d_alipay_tv_payinstruct);
        payInstructView.setTextIsSelectable(true);
        payInstructView.setMovementMethod(LinkMovementMethod.getInstance());
        moneyView = view.findViewById(R.id.d_alipay_tv_money);
        // Tapping the code view requests a new order for the current goods and extra, which is how
        // the failure hint's retry works. It relies on goods having been set by show().
        orderCodeView.setOnClickListener((v) -> createOrder(goods.getId(), extra));
        view.findViewById(R.id.d_alipay_btn_copy_ordercode).setOnClickListener(new CopyClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // The null listener is replaced in show() by a View click listener, so tapping pay does
        // not close the dialog.
        builder.setPositiveButton("支付", null);
        builder.setNegativeButton("取消", null);
        // PayInstructUpdater later resets this label from the server's flag once an order arrives.
        String msg = needRemarkOrderCode ? "忘记备注订单码?" : "提交订单";
        ClipboardCopyListener listener = new ClipboardCopyListener(this);
        builder.setNeutralButton(msg, listener);
        // 取消 '点击屏幕' & '点击系统返回键' 对话框关闭.
        builder.setCancelable(false);
        // Cancels any running countdown so its ticks stop writing to the pay button after the
        // dialog closes.
        builder.setOnDismissListener(dialog -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        });
        dialog = builder.create();
    }

    /**
     * Returns false and copies nothing when the code view is empty, as it is before any order
     * arrives or after a failure.
     */
    public static boolean copyOrderCode(AlipayPayDialog dialog) {
        String code = dialog.orderCodeView.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            ClipboardUtils.copyText(dialog.context, code);
            return true;
        }
        return false;
    }

    /**
     * Disables all three buttons and clears the order first, so pay and scan cannot act on a stale
     * order while the request runs. Only a successful reply enables them again.
     */
    public final void createOrder(String goodsId, String data) {
        neutralButton.setEnabled(false);
        positiveButton.setEnabled(false);
        scanButton.setEnabled(false);
        order = null;
        orderCodeView.setHint("订单码生成中...     ");

        OrderRequest request = new OrderRequest();
        request.setGoodsId(goodsId);
        request.setExtras(data);

        ApiClient apiClient = ApiClient.InstanceHolder.INSTANCE;
        // Device details are added to the request before the call is built.
        apiClient.populateDeviceInfo(request);
        Call<ApiResponse<PayOrder>> oc = apiClient.create(OrderApi.class).generateAlipayOrderCode(request);
        // Asynchronous; the callbacks make their UI changes through posts to orderCodeView.
        oc.enqueue(new OrderCallback(this));
    }

    public final void show(AppInfoBase businessInfo, String data) {
        showTime = System.currentTimeMillis();
        goods = businessInfo;
        extra = data;
        dialog.show();

        negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Created on every show() and inserted into the dialog's button bar at index 3.
        scanButton = new AppCompatButton(context, null);
        // Any exception while styling or placing the button, such as a non-LinearLayout parent or
        // a null background, is printed, and show() continues.
        try {
            scanButton.setText("扫码");
            scanButton.setGravity(Gravity.CENTER);
            scanButton.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            // newDrawable() gives the scan button its own copy of the pay button's background, so
            // state changes on one do not redraw the other.
            scanButton.setBackground(positiveButton.getBackground().getConstantState().newDrawable());
            scanButton.setTextColor(positiveButton.getTextColors());
            ((LinearLayout) positiveButton.getParent()).addView(scanButton, 3, new LinearLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dp60),
                    context.getResources().getDimensionPixelSize(R.dimen.dp54)));
            // The pay button gets the same size as the scan button, so the two match.
            positiveButton.setLayoutParams(new LinearLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dp60),
                    context.getResources().getDimensionPixelSize(R.dimen.dp54)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three stay disabled until PayInstructUpdater receives an order.
        neutralButton.setEnabled(false);
        scanButton.setEnabled(false);
        positiveButton.setEnabled(false);

        positiveButton.setOnClickListener(v -> {
            boolean isToPay = true;
            if (needRemarkOrderCode) {
                // When a remark is required, a tap within 8 s of show() only shows a notice. For
                // example, a tap at 5000 ms is blocked, and a tap at 9000 ms goes on to the
                // clipboard check.
                if (System.currentTimeMillis() - showTime < 8000) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("Fake Location 支付与传统支付方式不同，为确保充值成功，请仔细阅读【支付步骤】");
                    builder.setPositiveButton("好的", null);
                    builder.show();
                    isToPay = false;
                } else {
                    // 自动复制
                    if (!orderCodeCopied) {
                        // Concatenating with "" turns a null clipboard value into the text "null",
                        // so startsWith fails instead of throwing.
                        String text = "" + ClipboardUtils.readPrimaryText(context);
                        if (!text.startsWith("L00")) {
                            ToastUtils.show(Toast.LENGTH_SHORT, Gravity.CENTER, context, "请先【复制订单码】");
                            isToPay = false;
                        }
                    }
                    if (isToPay) {
                        // Puts the current order code on the clipboard before leaving the app.
                        copyOrderCode(AlipayPayDialog.this);
                    }
                }
            }

            if (isToPay) {
                // 调用支付宝
                PayOrder payOrder = order;
                if (payOrder != null) {
                    String imgUrl = payOrder.getPayUrl();
                    boolean success = true;
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(imgUrl);
                        intent.setData(content_url);
                        // Throws when no installed app can handle the URL; the catch turns that
                        // into a toast.
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                    if (!success) {
                        ToastUtils.show(context, "打开支付宝失败, 请确保设备已安装支付宝应用", Toast.LENGTH_SHORT);
                    } else {
                        // Runs PaymentCompleteTask on the negative button's handler, after 7000 ms
                        // when a remark is required and at once otherwise.
                        negativeButton.postDelayed(new PaymentCompleteTask(AlipayPayDialog.this), needRemarkOrderCode ? 7000 : 0);

                    }
                }
            }
        });
        // 显示二维码信息
        scanButton.setOnClickListener(v -> {
            // Applies the same remark and clipboard gate as the pay button before the QR code is
            // shown.
            boolean isToPay = true;
            if (needRemarkOrderCode) {
                if (System.currentTimeMillis() - showTime < 8000) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("Fake Location 支付与传统支付方式不同，为确保充值成功，请仔细阅读【支付步骤】");
                    builder.setPositiveButton("好的", null);
                    builder.show();
                    isToPay = false;
                } else {
                    // 自动复制
                    if (!orderCodeCopied) {
                        String text = "" + ClipboardUtils.readPrimaryText(context);
                        if (!text.startsWith("L00")) {
                            ToastUtils.show(Toast.LENGTH_SHORT, Gravity.CENTER, context, "请先【复制订单码】");
                            isToPay = false;
                        }
                    }
                    if (isToPay) {
                        copyOrderCode(AlipayPayDialog.this);
                    }
                }
            }

            if (isToPay) {
                PayOrder payOrder = order;
                // Nothing happens when there is no order or when CollectionUtils.isLimited()
                // returns true.
                if (payOrder != null && !CollectionUtils.isLimited()) {
                    String qrText = payOrder.getPayUrl();
                    if (!StringUtils.isEmpty(qrText)) {
                        // The QR code is encoded off the main thread; the task then opens its own
                        // dialog.
                        QrCodeDialogTask task = new QrCodeDialogTask(AlipayPayDialog.this);
                        task.execute(qrText);
                    }
                }
            }
        });

        // The price unit is placed directly in front of the formatted price.
        moneyView.setText(businessInfo.getPriceUnit() + StringUtils.formatPrice(businessInfo.getPrice().doubleValue()));
        createOrder(businessInfo.getId(), data);
    }

    /**
     * Receives the order code text when the user confirms the payment is done.
     */
    public interface OrderCodeListener {

        void onOrderCodeReady(String orderCode);
    }
}
