package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import app.main.MainApplication;
import app.util.ToastMessage;
import dev.velrinor.fakelocation.R;

/** Shows the app's toasts through the one shared toast of ToastMessage, on the main thread. */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {}

    public static void show(int duration, int gravity, Context context, CharSequence text) {
        ToastMessage message = new ToastMessage(duration, gravity, context, text);
        if (Looper.myLooper() == Looper.getMainLooper()) message.run();
        else MAIN.post(message);
    }

    public static void show(Context context, CharSequence text, int duration) {
        show(duration, Gravity.BOTTOM, context, text);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /** Tells that the function needs a valid Pro licence. */
    public static void showProRequired() {
        show(MainApplication.instance, R.string.hint_pro_required, Toast.LENGTH_LONG);
    }
}
