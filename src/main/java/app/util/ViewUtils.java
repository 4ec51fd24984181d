/*
 * Enables or disables a view and its whole subtree, doing the walk on the main thread either
 * directly or by posting it through the view.
 */
package app.util;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    public static void setEnabledRecursive(final View view, final boolean enabled) {
        // A null view is ignored; otherwise the arguments are captured in a Runnable so the same
        // work can run now or later.
        if (view == null) return;
        checkUIThread(view, new Runnable() {
            @Override
            public void run() {
                final View vie = view;
                final boolean ena = enabled;
                doSetEnabledRecursive(vie, ena);
            }
        });
    }

    // Runs the action directly on the main thread, otherwise posts it to the view
    private static void checkUIThread(View view, Runnable action) {
        Looper mainLooper = Looper.getMainLooper();
        boolean isUIThread = mainLooper.getThread() == Thread.currentThread();
        if (isUIThread) {
            action.run();
        } else {
            view.post(action);
        }
    }

    /**
     * The view and all of its descendants are changed.
     */
    private static void doSetEnabledRecursive(final View view, final boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            // Depth-first: each child, and through recursion each deeper descendant, gets the same
            // flag; a plain View stops at itself.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                doSetEnabledRecursive(((ViewGroup) view).getChildAt(i), enabled);
        }
    }
}
