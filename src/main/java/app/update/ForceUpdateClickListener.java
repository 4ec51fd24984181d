package app.update;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.velrinor.common.version.UpdateCallbackHolder;

import java.io.File;

import app.util.DownloadProgress;
import app.util.FileDownloader;

/**
 * The update dialog's Update button: downloads the offered APK (percent on the button) and starts
 * its install; the dialog stays open.
 */
public final class ForceUpdateClickListener implements View.OnClickListener {
    public final UpdateCallbackHolder holder;
    public final Activity activity;
    public final Button text;

    public ForceUpdateClickListener(UpdateCallbackHolder holder, Activity activity, Button button) {
        this.holder = holder;
        this.activity = activity;
        this.text = button;
    }

    @Override
    public void onClick(View v) {
        // The button stays off while a download runs; ProgressHolder turns it on again.
        text.setEnabled(false);
        String path = new File(activity.getCacheDir(), "update.apk").getAbsolutePath();
        new Thread(new FileDownloader(new DownloadProgress(), holder.updateInfo.url, path, new ProgressHolder(this))).start();
    }
}
