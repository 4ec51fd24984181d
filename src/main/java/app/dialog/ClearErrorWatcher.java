/*
 * Clears the error on a text layout after any edit to its field. A message set when the user tried
 * to save disappears as soon as they start correcting the value.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

public final class ClearErrorWatcher implements TextWatcher {
    public final TextInputLayout layout;

    public ClearErrorWatcher(TextInputLayout layout) {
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
        layout.setError("");
    }
}
