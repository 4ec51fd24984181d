/*
 * Checks the package-name field live. Each keystroke first clears the error in onTextChanged.
 * afterTextChanged then normalises the text the same way as the name field and reports, in this
 * order, a forbidden punctuation character or a package already installed on the device.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.util.ApkInstaller;

public final class PackageNameWatcher implements TextWatcher {
    public final DialogHost owner;
    public final TextInputLayout layout;
    public final EditText editText;

    public PackageNameWatcher(EditText editText, TextInputLayout layout, DialogHost owner) {
        this.owner = owner;
        this.layout = layout;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        layout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String packageName = editText.getText().toString().trim().replaceAll(" ", "");
        String error = null;
        for (char f : "~!@#$%^&*`<>?/\\{}+=;:|\",[]'".toCharArray()) {
            if (packageName.contains("" + f)) {
                error = "应用包名不能包含特殊字符";
                break;
            }
        }
        // The installed-app lookup runs only when no special character was found, so at most one
        // message shows and the device is never queried for a name already rejected.
        if (error==null)
        if (ApkInstaller.isInstalled(owner.context, packageName)) {
            error = "设备上已安装与此包名相同的应用，请重新设置包名";
        }

        layout.setError(error);
    }
}
