/*
 * Handles the package dialog's submit button. It re-runs the checks the live watchers do, then
 * posts the name and package to the server. Errors are cleared first, and each check returns at
 * its first failure, so only one field shows a message. Only after every check passes does it show
 * a blocking progress dialog and enqueue the request, whose result SubmitCallback handles
 * asynchronously.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.api2.ApiClient;
import app.api3.DiyPackageApi;
import app.model.DiyPackageInfo;
import app.util.ApkInstaller;

public final class SubmitListener implements View.OnClickListener {
    public final DialogHost owner;
    public final TextInputLayout nameLayout;
    public final TextInputLayout packageLayout;
    public final EditText nameText;
    public final EditText packageText;

    public SubmitListener(DialogHost owner, TextInputLayout nameLayout, TextInputLayout packageLayout, EditText nameText, EditText packageText) {
        this.owner = owner;
        this.nameLayout = nameLayout;
        this.packageLayout = packageLayout;
        this.nameText = nameText;
        this.packageText = packageText;
    }

    @Override
    public void onClick(View v) {
        nameLayout.setError(null);
        packageLayout.setError(null);

        // Both values are trimmed and stripped of every plain space, so " my app " is checked and
        // submitted as "myapp".
        String diyname = nameText.getText().toString().trim().replaceAll(" ", "");
        String diypackageName = packageText.getText().toString().trim().replaceAll(" ", "");

        if (TextUtils.isEmpty(diyname)) {
            nameLayout.setError("请设置应用名称");
            return;
        }

        if (TextUtils.isEmpty(diypackageName)) {
            packageLayout.setError("请设置应用包名");
            return;
        }

        // For each character the name is tested before the package, so when both fields contain
        // special characters only the name's error is shown.
        for (char f : "~!@#$%^&*`<>?/\\{}+=;:|\",[]'".toCharArray()) {
            if (diyname.contains("" + f)) {
                nameLayout.setError("应用名称不能包含特殊字符");
                return;
            }
            if (diypackageName.contains("" + f)) {
                packageLayout.setError("应用包名不能包含特殊字符");
                return;
            }
        }

        if (ApkInstaller.isInstalled(owner.context, diypackageName)) {
            packageLayout.setError("设备上已安装与此包名相同的应用，请重新设置包名");
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(owner.context);
        progressDialog.setMessage("请稍后...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        DiyPackageInfo mDiyAddInfo = new DiyPackageInfo();
        mDiyAddInfo.setDiyname(diyname);
        mDiyAddInfo.setDiypackageName(diypackageName);
        // Icon URL and signature are sent as null; the client adds the device details before the
        // call.
        mDiyAddInfo.setIconUrl(null);
        mDiyAddInfo.setSign(null);
        ApiClient apiClient = ApiClient.InstanceHolder.INSTANCE;
        apiClient.populateDeviceInfo(mDiyAddInfo);
        apiClient.create(DiyPackageApi.class)
                .addDiyPackage(mDiyAddInfo).enqueue(new SubmitCallback(owner,progressDialog));
    }
}
