package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import dev.velrinor.fakelocation.R;

/** Clears the e-mail field's error on any text change. */
public final class EmailErrorWatcher implements TextWatcher {
    public final LoginEmailFragment fragment;

    public EmailErrorWatcher(LoginEmailFragment fragment) {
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
        ((TextInputLayout) this.fragment.findCachedView(R.id.a_login_til_email)).setError(null);
    }
}
