package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.activity.u780_2;

/**
 * One shared toast is created once and reused, so a new message replaces the text of the one
 * showing instead of queueing another.
 */
public final class ToastMessage implements Runnable {
    public final Context context;
    public final CharSequence text;
    public final int gravity;
    public final int duration;

    @Override
    public final void run() {
        // Any failure while building or showing the toast is printed and swallowed.
        try {
            int duration = this.duration;
            if (u780_2.ރ == null)
                u780_2.ރ = Toast.makeText(context.getApplicationContext(), "", duration);
            u780_2.ރ.setText(text);
            u780_2.ރ.setDuration(duration);
            // The y offset is always 100 from the gravity edge.
            u780_2.ރ.setGravity(gravity, 0, 100);
            u780_2.ރ.show();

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
}
