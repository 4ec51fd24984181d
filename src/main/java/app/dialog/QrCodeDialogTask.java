/*
 * Encodes the pay URL into an 800×800 QR bitmap with ZXing on a background thread. It then shows
 * the bitmap on the UI thread in a non-cancellable dialog whose close button hands off to
 * PaymentDoneClickListener. An encoding failure is logged and leaves the bitmap null, so the
 * dialog opens with an empty image.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.common.CollectionUtils;
import app.util.DensityUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeDialogTask extends AsyncTask<String, Integer, Bitmap> {

    private static final int sHeight = 800;
    private static final int sWidth = 800;

    public final AlipayPayDialog owner;

    public QrCodeDialogTask(AlipayPayDialog context) {
        this.owner = context;
    }

    @Override
    public final Bitmap doInBackground(String... strings) {
        String content = strings[0];
        Map<EncodeHintType, Object> hints_map = new HashMap<EncodeHintType, Object>();
        // UTF-8 keeps non-ASCII text intact, level H gives the highest error correction, and the
        // margin is one module.
        hints_map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints_map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints_map.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap = null;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sWidth, sHeight, hints_map);
            // One int per pixel: 800 × 800 = 640,000 entries, filled row by row.
            int[] pixels = new int[sWidth * sHeight];
            for (int y = 0; y < sHeight; y++) {
                for (int x = 0; x < sWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and unset modules opaque white.
                        pixels[sHeight * y + x] = 0xff000000;
                    } else {
                        pixels[sHeight * y + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
            // The stride is one row of 800 pixels; width and height are equal, so sHeight works as
            // the row length.
            bitmap.setPixels(pixels, 0, sHeight, 0, 0, sWidth, sHeight);
        } catch (WriterException e) {
            CollectionUtils.logError(e.getMessage());
        }
        return bitmap;
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        LinearLayout layoutQr = new LinearLayout(owner.context);
        Context context = owner.context;
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so FIT_CENTER scales the bitmap to the
        // dialog's width.
        layoutQr.addView(imageView, new LinearLayout.LayoutParams(-1, -2));
        // The padding is 16 dp on each side, 10 dp on top and none at the bottom.
        layoutQr.setPadding(DensityUtils.dpToPx(context, 16.0F), DensityUtils.dpToPx(context, 10.0F),
                DensityUtils.dpToPx(context, 16.0F), 0);
        AlertDialog.Builder scanBuilder = new AlertDialog.Builder(context);
        scanBuilder.setTitle("支付宝扫码支付");
        scanBuilder.setView(layoutQr);
        // Not cancellable, so the only way out is the close button, which always runs
        // PaymentDoneClickListener.
        scanBuilder.setCancelable(false);
        scanBuilder.setNegativeButton("关闭", new PaymentDoneClickListener(this));
        scanBuilder.show();
    }
}
