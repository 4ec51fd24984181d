/*
 * Sends the repeat-count field to RepeatSettingsPopup's listener after every edit, using
 * Integer.parseInt. Empty or unparsable text is reported as 0, for example "", "12a", or
 * "3000000000", which is beyond int range. Only afterTextChanged does any work.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.StringUtils;

public final class RepeatCountWatcher implements TextWatcher {
    public final RepeatSettingsPopup owner;
    public final EditText input;


    public RepeatCountWatcher(final RepeatSettingsPopup owner, final EditText input) {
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
        int number = 0;
        if (!StringUtils.isEmpty(value)) {
            try {
                number = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        // The listener is read on every edit, so one assigned after construction still gets later
        // changes. While it is null, edits are not reported.
        final RepeatSettingsPopup.RepeatSettingsListener l = owner.listener;
        if (l != null) {
            l.onRepeatChanged(number);
        }
    }
}
