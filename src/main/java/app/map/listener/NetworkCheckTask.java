/*
 * Runnable that checks for working internet access. It first asks whether any network exists, then
 * opens a stream to a server URL. On success it returns quietly. Otherwise it posts a blocking
 * dialog to the UI thread that ends the process.
 */
package app.map.listener;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.fakelocation.ui.activity.MainActivity;

import dev.velrinor.fakelocation.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import app.common.CollectionUtils;
import network.BaseApi;

public final class NetworkCheckTask implements Runnable {
    public final MainActivity activity;

    public NetworkCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        if (CollectionUtils.hasNetwork(activity.context)) {
            InputStream inputStream = null;
            boolean result;
            try {
                // Opening the stream is the whole test and nothing is read. Any exception,
                // malformed URL or otherwise, counts as failure.
                URL url = new URL(BaseApi.serverUrl("http://www.baidu.com"));
                inputStream = url.openStream();
                result = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                result = false;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                // Closing in finally releases the connection after a successful probe. Close
                // errors are only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (result)
                return;
        }

        //没有可用网络
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setMessage(R.string.a_hint_init_nonetwork);
                //点击按钮或关闭对话框即退出应用
                builder.setPositiveButton("OK", (dialog, which) -> System.exit(0));
                builder.setOnDismissListener(dialog -> System.exit(0));
                // Not cancelable, so back presses and outside taps cannot close the dialog.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }
}
