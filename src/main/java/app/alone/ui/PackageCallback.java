/*
 * Receives the APK address that startDownload requested, and both branches first dismiss the
 * waiting dialog. A result goes to handleItemClick with the stored position and package. An error
 * is shown in a snackbar and the list reloads.
 */
package app.alone.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.api2.ApiClient;
import app.info.DiyPackage;
import app.location.ProSnackbar;
import app.net.ApiResponse;

public final class PackageCallback extends ApiClient.RetrofitResultCallback<String> {
    public final DiyPackageFragment fragment;
    public final ProgressDialog dialog;
    public final int position;
    public final DiyPackage pack;

    public PackageCallback(DiyPackageFragment fragment, ProgressDialog dialog,
                           int position, DiyPackage pack) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.pack = pack;
    }

    @Override
    public void onSuccess(ApiResponse response, String result) {
        dialog.dismiss();

        DiyPackageFragment.handleItemClick(this.fragment, this.position, this.pack, result);
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        dialog.dismiss();

        Snackbar snackbar = ProSnackbar.createSnackbar(this.fragment.rootView,
                "" + errorMessage,
                Snackbar.LENGTH_INDEFINITE);
        // The action listener is empty, so tapping OK only dismisses the indefinite snackbar.
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        snackbar.show();

        // Reloads from page 0, so the rows show the server's current statuses after the failure.
        this.fragment.refresh();
    }
}
