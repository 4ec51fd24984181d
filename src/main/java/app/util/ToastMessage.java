/*
 * Shows a text toast when run, reusing one static Toast across all instances so each new message
 * replaces the previous text.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastMessage implements Runnable {
    public static Toast sharedToast;
    public final Context context;
    public final CharSequence text;
    public final int gravity;
    public final int duration;

    @Override
    public final void run() {
        try {
            int duration = this.duration;
            // The toast is created once with the application context and empty text; later runs
            // only reset its text, duration and gravity.
            if (sharedToast == null)
                sharedToast = Toast.makeText(context.getApplicationContext(), "", duration);
            sharedToast.setText(text);
            sharedToast.setDuration(duration);
            // Offsets the toast 100 vertically from the gravity edge, with no horizontal offset.
            sharedToast.setGravity(gravity, 0, 100);
            sharedToast.show();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ToastMessage(int length, Context context, CharSequence msg) {
        this.context = context;
        this.duration = length;
        this.text = msg;
        this.gravity = Gravity.BOTTOM;
    }

    public ToastMessage(int length, int gravity, Context context, CharSequence msg) {
        this.context = context;
        this.duration = length;
        this.text = msg;
        this.gravity = gravity;
    }
}
