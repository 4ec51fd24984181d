package app.alone.ui;

import android.view.View;

import app.info.Place2;
import app.mocklocation2.MockLocationManager;

/**
 * No-root start, on its own thread: starts MockLocationNorootService, which mocks the current
 * place once it runs, waits up to 5 s for it, then hands it the place.
 */
public final class StartNoRootTask implements Runnable {
    public final MainFragment fragment;
    public final View button;
    public final Place2 place;

    public StartNoRootTask(MainFragment fragment, View button, Place2 place) {
        this.fragment = fragment;
        this.button = button;
        this.place = place;
    }

    @Override
    public void run() {
        MockLocationManager manager = MockLocationManager.InstanceHolder.instance;
        manager.startMocking();
        for (int i = 0; i < 50 && !manager.isMocking(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        manager.injectLocation(place, "main");
        StartMockTask.finish(fragment, button);
    }
}
