/*
 * On a delete key event, moves focus to currentInput with the cursor at its end, but only when
 * previousInput's text is null or empty.
 */
package app.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

public final class BackspaceKeyHandler implements View.OnKeyListener {
    public final EditText currentInput;
    public final AppCompatEditText previousInput;

    public BackspaceKeyHandler(AppCompatEditText previousInput, EditText currentInput) {
        super();
        this.previousInput = previousInput;
        this.currentInput = currentInput;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // 67 is the delete (backspace) key
        if (event != null && event.getKeyCode() == 67) {
            if (previousInput.getText() != null) {
                CharSequence text = previousInput.getText();
                // A non-empty previousInput leaves focus where it is, so the delete acts on that
                // field as usual.
                if (text.length() != 0) {
                    return false;
                }
            }
            currentInput.requestFocus();
            EditText input = currentInput;
            input.setSelection(input.getText().length());
        }
        // False is returned on every path, so the key event is never consumed and the view's own
        // delete handling still runs.
        return false;
    }
}
