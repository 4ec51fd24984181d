package app.location;

import android.view.View;

import app.util.OrientationUtils;

/**
 * Turns the joystick's compass so it points north, and its direction mark to where the phone
 * faces on the north-up pad.
 */
public final class RockerRotationListener implements OrientationUtils.OnOrientationChangedListener {
    public final View compassView;
    public final View directionView;

    public RockerRotationListener(View compassView, View directionView) {
        this.compassView = compassView;
        this.directionView = directionView;
    }

    @Override
    public void onOrientationChanged(OrientationUtils.Orientation orientation) {
        compassView.setRotation(-orientation.axisZ);
        directionView.setRotation(orientation.axisZ);
    }
}
