package app.login;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** Maps the keyboard's Next or Done action on a field to a click on its step's button. */
public final class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    public final View button;
    public final int kind;

    public SubmitOnEnterListener(View button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            this.button.performClick();
        }
        return true;
    }
}
