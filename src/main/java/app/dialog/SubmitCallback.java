/*
 * Receives the result of the add-package request that SubmitListener enqueues. The progress dialog
 * closes in both outcomes. On success the host dialog also closes and the listener gets the
 * created package. On error the host dialog stays open for another try and the message is toasted.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.api2.ApiClient;
import app.info.DiyPackage;
import app.net.ApiResponse;
import app.toast.ToastUtils;

public final class SubmitCallback extends ApiClient.RetrofitResultCallback<DiyPackage> {
    public final DialogHost owner;
    public final ProgressDialog progressDialog;

    public SubmitCallback(DialogHost owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(ApiResponse response, DiyPackage item) {
        progressDialog.dismiss();
        owner.dialog.dismiss();
        if (owner.listener!=null)
            owner.listener.onSubmitted(item);
    }

    @Override
    public void onError(int progress, String desc) {
        progressDialog.dismiss();
        // Concatenating with an empty string turns a null description into the text "null", so the
        // toast always gets a non-null string.
        ToastUtils.show(owner.context, desc+"", Toast.LENGTH_LONG);
    }
}
