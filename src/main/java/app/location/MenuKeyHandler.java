package app.location;

import com.velrinor.lib.factory.widget.LViewSwitcher;

import app.util.FloatingWindowManager;

/** What the joystick menu's window needs for the back key: its page switcher and the joystick. */
public final class MenuKeyHandler implements FloatingWindowManager.KeyAwareLinearLayout.KeyEventHandler {
    public final LViewSwitcher switcher;
    public final RockerController rocker;

    public MenuKeyHandler(LViewSwitcher switcher, RockerController rocker) {
        this.switcher = switcher;
        this.rocker = rocker;
    }
}
