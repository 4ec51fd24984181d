/*
 * Keeps the area-code field starting with "+". After an edit leaves the text without a leading
 * "+", it removes any "+" found elsewhere and inserts one at the front.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.TextUtils2;
import app.util.StringUtils;

public final class AreaCodePrefixWatcher implements TextWatcher {
    public final EditText areaCodeText;

    public AreaCodePrefixWatcher(EditText areaCodeText) {
        this.areaCodeText = areaCodeText;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText editText = this.areaCodeText;
        Editable areaCode = editText.getText();
        // Keep a single leading "+" in the area code
        if (!areaCode.toString().startsWith("+")) {
            // The watcher detaches itself before editing because setText and insert fire
            // afterTextChanged again and would re-enter this method. It reattaches once the text
            // is fixed.
            editText.removeTextChangedListener((TextWatcher) this);
            if (TextUtils2.contains(areaCodeText.getText().toString(), "+")) {
                areaCodeText.setText((CharSequence) StringUtils.replace(areaCodeText.getText().toString(), "+", ""));
            }

            String insertSymbol = "+";
            Editable current = areaCodeText.getText();
            // For example, "86+" becomes "86" after the strip and "+86" after this insert. An
            // emptied field becomes "+".
            current.insert(0, insertSymbol);
            areaCodeText.addTextChangedListener((TextWatcher) this);
        }

    }
}
