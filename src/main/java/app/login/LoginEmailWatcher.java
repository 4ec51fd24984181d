/*
 * Clears the error shown on the login fragment's password input layout after each edit to the
 * watched text, so an earlier validation message goes away as soon as the user types.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import dev.velrinor.fakelocation.R;

public final class LoginEmailWatcher implements TextWatcher {

    public final LoginEmailFragment fragment;


    public LoginEmailWatcher(LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The layout is fetched through the fragment's view cache on every edit, and the cast
        // assumes that id maps to a TextInputLayout.
        TextInputLayout emailSecondId = (TextInputLayout) this.fragment.findCachedView(
                R.id.a_login_til_email_pwd);

        emailSecondId.setError(null);
    }

}
