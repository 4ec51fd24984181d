/*
 * Keeps the given context and the singleton controller, captured when the listener is created, and
 * declares no methods of its own.
 */
package app.location;

import android.content.Context;

import com.velrinor.fakelocation.widget.RockerView;

public final class RockerViewListener implements RockerView.RockerListener {
    public final RockerController rocker = RockerController.InstanceHolder.instance;
    public final Context context;

    public RockerViewListener(Context context) {
        this.context = context;
    }
}
