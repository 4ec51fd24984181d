package app.location;

import android.view.View;

/** The joystick's settings button: opens its menu, or closes it when open. */
public final class MenuToggleListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        RockerController rocker = RockerController.InstanceHolder.instance;
        if (rocker.menuOpen) {
            RockerController.closeMenu(rocker);
        } else {
            RockerController.openMenu(rocker);
        }
    }
}
