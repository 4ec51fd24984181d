package support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velrinor.common.sharedata.service.ShareDataService;

import java.util.Map;

import app.ralrerel.MockPrefs;
import app.ralrerel.MockSettings;
import app.ralrerel.RalreRel;
import app.toast.ToastUtils;
import dev.velrinor.fakelocation.R;
import sharedata.aidl.IShareDataAidlInterface;

/** Takes the data over from an older install: binds its ShareDataService and applies each store it hands out (user data stays, as in an import). */
public final class DataTransferClickListener implements DialogInterface.OnClickListener, ServiceConnection {
    public final Activity activity;
    public final String packageName;

    public DataTransferClickListener(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, ShareDataService.class.getName()));
        if (!activity.bindService(intent, this, Context.BIND_AUTO_CREATE))
            ToastUtils.show(activity, R.string.datatransfer_hint_failed);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IShareDataAidlInterface source = IShareDataAidlInterface.Stub.asInterface(binder);
        try {
            RalreRel.applyData(null, MockSettings.addressSettings, source.getAll("address"));
            RalreRel.applyData(null, MockSettings.wifiSettings, source.getAll("wifis"));
            RalreRel.applyData(null, MockSettings.aloneSettings, source.getAll("alone"));
            RalreRel.applyData(null, MockSettings.antidetectSettings, source.getAll("antidetect"));
            RalreRel.applyData(null, MockSettings.hideRootSettings, source.getAll("hideroot"));
            RalreRel.applyData(null, MockSettings.generalSettings, source.getAll("settings"));
            Map<?, ?> route = source.getAll("route");
            if (route != null)
                for (Map.Entry<?, ?> entry : route.entrySet()) MockPrefs.shared.put(entry.getValue(), String.valueOf(entry.getKey()));
            ToastUtils.show(activity, R.string.d_data_import_hint_import_finish);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(activity, R.string.datatransfer_hint_failed);
        } finally {
            activity.unbindService(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
