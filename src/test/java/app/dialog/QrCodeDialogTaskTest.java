package app.dialog;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Alipay scan button's QR bitmap carries the order's pay URL. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeDialogTaskTest {

    @Test
    public void bitmapDecodesBackToThePayUrl() throws Exception {
        String payUrl = "http://127.0.0.1:8080/pay/alipay?orderCode=L0012345";
        Bitmap bitmap = new QrCodeDialogTask(null).doInBackground(payUrl);

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(payUrl, new QRCodeReader().decode(image).getText());
    }
}
