/*
 * Reopens the floating menu only while the rocker view is actually shown: it must exist, have a
 * parent, and be registered in FloatingWindowManager's floating views. The singleton controller is
 * read once, when the task is constructed.
 */
package app.location;

import android.view.View;
import android.view.WindowManager;

import app.util.FloatingWindowManager;

public final class OverlayRefreshTask implements Runnable {
    public final RockerController rocker = RockerController.InstanceHolder.instance;

    @Override
    public final void run() {
        final RockerController rocker = this.rocker;
        boolean isShown = false;
        View view = rocker.rockerView;
        WindowManager windowManager = FloatingWindowManager.windowManager;
        if (view != null && view.getParent() != null && FloatingWindowManager.floatingViews.contains(view)) {
            isShown = true;
        }
        if (isShown) {
            RockerController.openMenu(rocker);
        }
    }
}
