/*
 * The counterpart of RepeatCountWatcher for the interval field. On each edit it reads the whole
 * text of the field rather than the Editable passed in, turns it into a long, and passes it to
 * RepeatSettingsPopup's listener through onTimeoutChanged.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.StringUtils;

/**
 * Sends the interval field to the listener after every edit. How empty or malformed text is
 * converted is left to StringUtils.parseLong.
 */
public final class TimeoutWatcher implements TextWatcher {
    public final RepeatSettingsPopup owner;
    public final EditText input;


    public TimeoutWatcher(final RepeatSettingsPopup owner, final EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String value = input.getText().toString();
        final long number = StringUtils.parseLong(value);

        // The listener is looked up fresh on every edit. When it is null, the parsed value is
        // dropped.
        final RepeatSettingsPopup.RepeatSettingsListener l = owner.listener;
        if (l != null) {
            l.onTimeoutChanged(number);
        }
    }
}
