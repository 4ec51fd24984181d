package app.location;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.map.listener.ProPurchaseClickListener;
import dev.velrinor.fakelocation.R;

/** The app's snackbars: a plain message, or the offer to unlock a Pro function. */
public final class ProSnackbar {

    private ProSnackbar() {}

    public static Snackbar createSnackbar(View view, CharSequence text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    /** Tells that the function needs Pro, with an action that opens the renewal page. */
    public static void showProStatus(View view) {
        createSnackbar(view, view.getContext().getString(R.string.hint_pro_required), Snackbar.LENGTH_LONG)
                .setAction(R.string.hint_pro_unlock, new ProPurchaseClickListener())
                .show();
    }
}
