/*
 * Receives the result of the storage permission request made in handleItemClick. On grant it
 * repeats handleItemClick with the saved arguments; on denial it asks the user to grant storage
 * access.
 */
package app.alone.ui;

import android.widget.Toast;

import com.velrinor.lib.factory.utils.LAskPermissions;

import app.info.DiyPackage;
import app.toast.ToastUtils;

public final class PermissionCallback implements LAskPermissions.PermissionCallback {
    public final DiyPackageFragment fragment;
    public final int position;
    public final DiyPackage pack;
    /**
     * Holds the url argument of handleItemClick, not a file path.
     */
    public final String path;

    public PermissionCallback(DiyPackageFragment fragment, int position, DiyPackage pack, String path) {
        this.fragment = fragment;
        this.position = position;
        this.pack = pack;
        this.path = path;
    }

    @Override
    public void onGranted() {
        DiyPackageFragment.handleItemClick(this.fragment, this.position, this.pack, this.path);
    }

    @Override
    public void onDenied() {
        ToastUtils.show(this.fragment.context, "请授予程序「读写手机存储」权限", Toast.LENGTH_LONG);
    }
}
