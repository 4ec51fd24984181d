package app.alone.ui;

import android.os.AsyncTask;

import app.info.Place2;
import app.mocklocation2.MockLocationManager;

/**
 * Hands a newly chosen place to the running mock, off the UI thread; nothing runs while no mock
 * does.
 */
public final class MockServiceStartTask extends AsyncTask<Void, Void, Void> {
    public final MainFragment fragment;
    public final Place2 place;

    public MockServiceStartTask(MainFragment fragment, Place2 place) {
        this.fragment = fragment;
        this.place = place;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        MockLocationManager manager = MockLocationManager.InstanceHolder.instance;
        if (manager.isMocking()) manager.injectLocation(place, "main");
        return null;
    }
}
