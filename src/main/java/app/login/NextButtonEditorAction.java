/*
 * Turns the keyboard's "next" key on a login input into a click on the matching step's next
 * button. The same click listener then runs as for a tap.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import dev.velrinor.fakelocation.R;

public final class NextButtonEditorAction implements TextView.OnEditorActionListener {
    /** 0 clicks the third step's next button, any other value the fourth's. */
    public final int kind;
    public final LoginPage fragment;

    public NextButtonEditorAction(LoginPage fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LoginPage owner = this.fragment;
        switch (this.kind) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ((AppCompatButton) owner.findCachedView(R.id.a_login_btn_next_3)).performClick();
                }
                // True is returned even for other action ids, so those are consumed and the
                // keyboard's default behaviour for them does not run.
                return true;
            default:
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ((AppCompatButton) owner.findCachedView(R.id.a_login_btn_next_4)).performClick();
                }
                return true;
        }
    }
}
