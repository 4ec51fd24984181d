package app.alone.ui;

import android.view.View;

import app.info.Place2;
import app.mocklocation2.MockLocationManager;

/**
 * Root mode start, on its own thread: the hooked module mocks the place; then the page's button
 * comes back and shows the state.
 */
public final class StartMockTask implements Runnable {
    public final MainFragment fragment;
    public final View button;
    public final Place2 place;

    public StartMockTask(MainFragment fragment, View button, Place2 place) {
        this.fragment = fragment;
        this.button = button;
        this.place = place;
    }

    @Override
    public void run() {
        MockLocationManager manager = MockLocationManager.InstanceHolder.instance;
        manager.resetConfig();
        manager.startMocking();
        manager.injectLocation(place, "main");
        finish(fragment, button);
    }

    /** Back on the UI thread: the button is usable again and the page reads the mock's state. */
    public static void finish(final MainFragment fragment, final View button) {
        button.post(new Runnable() {
            @Override
            public void run() {
                fragment.progressBar.setVisibility(View.GONE);
                button.setEnabled(true);
                fragment.refreshServiceState();
            }
        });
    }
}
