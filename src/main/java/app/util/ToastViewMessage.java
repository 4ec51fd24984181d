package app.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.activity.u780_2;

/**
 * Unlike ToastMessage, every run builds a new toast with a custom view and overwrites the shared
 * field.
 */
public final class ToastViewMessage implements Runnable {
    public final Context context;
    public final View view;
    public final int gravity;
    public final int duration;
    public final int xOffset = 0;
    public final int yOffset = 100;

    @Override
    public final void run() {
        int duration = this.duration;
        // Failures are printed and swallowed, so the caller never sees them.
        try {
            u780_2.ބ = Toast.makeText(context.getApplicationContext(), "", duration);
            u780_2.ބ.setView(view);
            u780_2.ބ.setDuration(duration);
            u780_2.ބ.setGravity(gravity, xOffset, yOffset);
            u780_2.ބ.show();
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
