/*
 * A drop-down popup for editing the mock repeat count and repeat interval. The constructor loads
 * both values from MockPrefs into two edit fields. It attaches RepeatCountWatcher and
 * TimeoutWatcher, which push each edit to listener, and focus listeners that post an EventBus
 * event when either field gains focus. Nothing in the popup writes the values back; that is left
 * to whatever listener is assigned.
 */
package app.dialog;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.common.search.DropDownPopup;
import app.ralrerel.MockPrefs;
import app.util.DensityUtils;

import dev.velrinor.fakelocation.R;

public final class RepeatSettingsPopup extends DropDownPopup {
    /**
     * Null until the caller assigns it. The watchers skip notification while it is null.
     */
    public RepeatSettingsListener listener;

    public RepeatSettingsPopup(final FragmentActivity activity) {
        super(activity);
        final View view = View.inflate(activity,
                R.layout.dialog_settings_repeat, null);
        setContentView(view);
        setWidth(DensityUtils.dpToPx(
                activity, 240.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with INPUT_METHOD_NEEDED lets its fields take keyboard input.
        // ADJUST_RESIZE resizes the window when the soft keyboard opens.
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final MockPrefs.MockPrefsStore prefs = MockPrefs.shared;
        final int repeatCount = prefs.getMockRepeatCount();
        final long repeatInterval = prefs.getMockRepeatInterval();


        final EditText countView = (EditText)view.findViewById(R.id.d_settings_repeat_et_value);
        final EditText timeoutView = (EditText)view.findViewById(R.id.d_settings_repeat_et_timeout_value);

        countView.setText("" + repeatCount);
        // The cursor is placed after the prefilled value, so typing continues at the end of the
        // text.
        countView.setSelection(countView.getText().length());


        countView.addTextChangedListener(new RepeatCountWatcher(this, countView));
        countView.setOnFocusChangeListener(new CountFocusListener());


        timeoutView.setText("" + repeatInterval);
        timeoutView.setSelection(timeoutView.getText().length());
        timeoutView.addTextChangedListener(new TimeoutWatcher(this, timeoutView));


        timeoutView.setOnFocusChangeListener(new TimeoutFocusListener());
    }

    @Override
    public void showAsDropDown(final View anchor) {
        int x = 0;
        final Resources res = anchor.getResources();
        // The popup is shown 0 px to the side of the anchor and the dp20 dimension below it.
        final int y = res.getDimensionPixelSize(R.dimen.dp20);
        showAsDropDown(anchor, x, y);
    }


    public interface RepeatSettingsListener {
        void onRepeatChanged(int newCount);

        void onTimeoutChanged(long newInterval);
    }
}
