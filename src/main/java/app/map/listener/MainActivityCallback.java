/*
 * Wraps the main activity as a config syncer sync target, and declares no methods of its own.
 */
package app.map.listener;

import com.velrinor.fakelocation.ui.activity.MainActivity;

import app.location.ConfigSyncer;

public final class MainActivityCallback implements ConfigSyncer.SyncTarget {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
