/*
 * Click listener shared by controls of LoginPage, chosen by kind. One kind opens the terms page in
 * LWebActivity with an address built by BaseApi.serverUrl. Every other kind runs the page's
 * quick-login callback.
 */
package app.login;

import android.view.View;

import com.velrinor.lib.factory.utils.LWebActivity;

import app.callback.Cancelable;
import network.BaseApi;

import dev.velrinor.fakelocation.R;

public final class ClickHandler implements View.OnClickListener {
    /** 0 opens the terms page, any other value runs the fragment's callback. */
    public final int kind;
    public final LoginPage fragment;

    public ClickHandler(LoginPage owner, int kind) {
        this.kind = kind;
        this.fragment = owner;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                // The page title comes from string resources, so it follows the device language.
                LWebActivity.open(this.fragment.context, this.fragment.getString(R.string.title_terms),
                        BaseApi.serverUrl("http://api.example:8000/docs/privacy_policy_en.htm"));
                return;
            default:
                // Nothing happens when no callback is set.
                Cancelable callback = this.fragment.quickLoginListener;
                if (callback != null) {
                    callback.invoke();
                }
                return;
        }
    }
}
