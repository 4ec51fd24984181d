package app.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.velrinor.fakelocation.widget.RockerView;

import java.util.Locale;

import app.mocklocation2.MockLocationManager;
import app.ralrerel.MockPrefs;

/**
 * Moves the mocked place with the joystick: while the knob is held (message 1 starts, 3 stops)
 * it steps once a second towards heading (degrees, 0 north, 90 east) by speed (0..1 of the pad)
 * times the working speed (m/s), and shows that speed.
 */
public final class RockerLocationUpdater implements RockerView.AngleListener {
    public static final long STEP_MILLIS = 1000;
    public final Context context;
    public final TextView speedView;
    public double heading;
    public double speed;

    public final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            removeMessages(2);
            if (msg.what == 3) return;
            move();
            sendEmptyMessageDelayed(2, STEP_MILLIS);
        }
    };

    public RockerLocationUpdater(Context context, TextView speedView) {
        this.context = context;
        this.speedView = speedView;
    }

    public void move() {
        float metresPerSecond = (float) (speed * MockPrefs.shared.getWorkingSpeed());
        speedView.setText(String.format(Locale.US, "%.1f m/s", metresPerSecond));
        MockLocationManager client = MockLocationManager.InstanceHolder.instance;
        Location location = client.getLocation();
        if (location == null || metresPerSecond <= 0) return;
        double metres = metresPerSecond * STEP_MILLIS / 1000.0;
        double bearing = Math.toRadians(heading);
        // Metres to degrees: 111,320 m a degree of latitude, less a degree of longitude off the equator.
        Location moved = new Location(location);
        moved.setLatitude(location.getLatitude() + metres * Math.cos(bearing) / 111320.0);
        moved.setLongitude(location.getLongitude()
                + metres * Math.sin(bearing) / (111320.0 * Math.cos(Math.toRadians(location.getLatitude()))));
        moved.setBearing((float) heading);
        moved.setSpeed(metresPerSecond);
        client.setLocation(moved);
    }
}
