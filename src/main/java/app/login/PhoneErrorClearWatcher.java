/*
 * Text watcher that resets the phone input layout's error to null whenever the watched text
 * changes, even if it becomes empty. The layout is fetched through the fragment's view cache each
 * time, so the message clears as soon as editing starts.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.velrinor.lib.factory.widget.LTextInputLayout;

import dev.velrinor.fakelocation.R;

public final class PhoneErrorClearWatcher implements TextWatcher {
    public final LoginPhoneFragment fragment;

    public PhoneErrorClearWatcher(LoginPhoneFragment fragment) {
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
        ((LTextInputLayout) this.fragment.findCachedView(R.id.a_login_til_phone)).setError((CharSequence) null);
    }
}
