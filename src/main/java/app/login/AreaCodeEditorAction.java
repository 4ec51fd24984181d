/*
 * Handles the keyboard action key on the area-code field. On "next" it strips every "+" from the
 * entered text. If nothing is left it warns through a Snackbar, otherwise it moves focus to the
 * following input.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;

import app.util.StringUtils;

import dev.velrinor.fakelocation.R;

public final class AreaCodeEditorAction implements TextView.OnEditorActionListener {
    public final EditText areaCodeText;
    public final AppCompatEditText nextInput;
    public final LoginPhoneFragment fragment;

    public AreaCodeEditorAction(EditText areaCodeText, LoginPhoneFragment fragment, AppCompatEditText nextInput) {
        this.areaCodeText = areaCodeText;
        this.fragment = fragment;
        this.nextInput = nextInput;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LoginPhoneFragment owner = this.fragment;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            CharSequence text = this.areaCodeText.getText();
            // The "+" is removed before the length check, so a field holding only the prefix kept
            // by AreaCodePrefixWatcher, e.g. "+", becomes "" and counts as empty.
            String areaCode = StringUtils.replace(text.toString(), "+", "");
            boolean isEmpty = areaCode.length() == 0;
            if (isEmpty) {
                String warning = owner.getString(R.string.a_login_warn_input_areacode);
                EditText editText = this.areaCodeText;
                Snackbar.make(editText, warning, Snackbar.LENGTH_SHORT).show();
            } else {
                EditText nextField = this.nextInput;
                nextField.requestFocus();
            }
        }
        // True is returned for every action id, not just "next", so the keyboard's own default
        // handling never runs for this field.
        return true;
    }
}
