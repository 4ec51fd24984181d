/*
 * Checks the app-name field after every edit. It removes surrounding whitespace and all plain
 * spaces from the text, then shows an error on the layout if any character from a fixed
 * punctuation set appears, and clears the error otherwise.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class AppNameWatcher implements TextWatcher {
    public final EditText editText;
    public final TextInputLayout layout;

    public AppNameWatcher(EditText editText, TextInputLayout layout) {
        this.editText = editText;
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String diyname;
        diyname = editText.getText().toString().trim().replaceAll(" ", "");
        String error = null;
        for (char f : "~!@#$%^&*`<>?/\\{}+=;:|\",[]'".toCharArray()) {
            if (diyname.contains("" + f)) {
                error = "应用名称不能包含特殊字符";
                break;
            }
        }
        // Passing null when nothing matched is what removes an earlier message once the last
        // special character is deleted.
        layout.setError(error);
    }
}
