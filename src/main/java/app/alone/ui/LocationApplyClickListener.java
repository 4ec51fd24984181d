package app.alone.ui;

import android.view.View;

import app.ralrerel.MockSettings;

/**
 * The current place's row: opens the map picker at that place.
 */
public final class LocationApplyClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public LocationApplyClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainFragment.startSelectLocation(fragment, MockSettings.addressSettings.getCurrentLocation());
    }
}
