/*
 * Shows a toast holding a view supplied by the caller when run, placed by the given gravity with
 * fixed offsets of 0 horizontally and 100 vertically.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ToastViewMessage implements Runnable {
    public static Toast sharedToast;
    public final Context context;
    public final View view;
    public final int gravity;
    public final int duration;
    public final int xOffset = 0;
    public final int yOffset = 100;

    @Override
    public final void run() {
        int duration = this.duration;
        try {
            // Unlike the text variant, this builds a new Toast on every run and overwrites the
            // static field, so the last one shown stays referenced.
            sharedToast = Toast.makeText(context.getApplicationContext(), "", duration);
            sharedToast.setView(view);
            sharedToast.setDuration(duration);
            sharedToast.setGravity(gravity, xOffset, yOffset);
            sharedToast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ToastViewMessage(int length, int gravity, Context context, View view) {
        this.context = context;
        this.duration = length;
        this.view = view;
        this.gravity = gravity;
    }
}
