/*
 * Text watcher that removes any error shown on the set-password input layout each time the watched
 * text changes. The layout is fetched from the page's view cache on every call, so the message
 * disappears as soon as the user edits.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import dev.velrinor.fakelocation.R;

public final class EmailSetPwdErrorClearWatcher implements TextWatcher {
    public final LoginPage fragment;

    public EmailSetPwdErrorClearWatcher(LoginPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ((TextInputLayout) this.fragment.findCachedView(R.id.a_login_til_email_setpwd)).setError((CharSequence) null);
    }
}
