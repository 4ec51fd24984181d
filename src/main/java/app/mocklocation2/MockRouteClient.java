package app.mocklocation2;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Random;

import app.info.Place2;
import app.info.RoutePlan;
import app.mocklocation.LocationCallback;
import app.ralrerel.MockPrefs;

/**
 * The route mock: walks the mocked place along a route's points at the working speed (m/s), one
 * step a second, through the location client (hooked module or no-root service). A pause holds
 * the place. At the last point the walk starts again from the first one after the repeat interval
 * (s), as many more times as the repeat count says: -1 none, 0 endlessly.
 */
public final class MockRouteClient {
    public static final MockRouteClient INSTANCE = new MockRouteClient();
    public static final long STEP_MILLIS = 1000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public RoutePlan route;
    /** Told when the last pass ends. */
    public LocationCallback finishListener;
    public boolean running, paused, finished, floatingEnabled, stepsEnabled;
    public float workingSpeed, strideFrequency;
    /** The leg being walked (index of its first point), the metres walked on it, passes done. */
    public int leg, passes;
    public double walked;
    /** When the next pass starts (elapsed realtime), -1 while walking. */
    public long restartAt = -1;

    public final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            step();
            if (running) handler.postDelayed(this, STEP_MILLIS);
        }
    };

    /** Starts the route, or switches to it; with replace, or another route, from its first point. */
    public void startMock(RoutePlan newRoute, boolean replace) {
        MockLocationManager locationManager = MockLocationManager.InstanceHolder.instance;
        if (!locationManager.isMocking()) locationManager.startMocking();
        if (replace || route == null || !route.id.equals(newRoute.id)) {
            leg = 0;
            walked = 0;
            passes = 0;
        }
        route = newRoute;
        running = true;
        paused = false;
        finished = false;
        restartAt = -1;
        workingSpeed = MockPrefs.shared.getWorkingSpeed();
        floatingEnabled = (Boolean) MockPrefs.shared.get(Boolean.TRUE, "mock_floating_speed");
        handler.removeCallbacks(stepTask);
        locationManager.setLocation(position());
        handler.postDelayed(stepTask, STEP_MILLIS);
    }

    public void stop() {
        running = false;
        paused = false;
        finished = false;
        handler.removeCallbacks(stepTask);
        MockLocationManager.InstanceHolder.instance.stopMocking();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void step() {
        if (paused || finished) return;
        List<Place2> points = route.getPoints();
        if (restartAt >= 0) {
            if (SystemClock.elapsedRealtime() < restartAt) return;
            restartAt = -1;
            leg = 0;
            walked = 0;
        } else {
            float speed = workingSpeed * (floatingEnabled ? 0.9f + 0.2f * random.nextFloat() : 1f);
            walked += speed * STEP_MILLIS / 1000.0;
            while (leg < points.size() - 1 && walked >= legLength(points, leg)) {
                walked -= legLength(points, leg);
                leg++;
            }
            if (leg >= points.size() - 1) {
                walked = 0;
                passes++;
                int repeat = MockPrefs.shared.getMockRepeatCount();
                if (repeat < 0 || repeat > 0 && passes > repeat) {
                    finished = true;
                    if (finishListener != null) finishListener.onMockFinished();
                } else {
                    restartAt = SystemClock.elapsedRealtime() + MockPrefs.shared.getMockRepeatInterval() * 1000;
                }
            }
        }
        MockLocationManager.InstanceHolder.instance.setLocation(position());
    }

    private static double legLength(List<Place2> points, int from) {
        float[] result = new float[1];
        Place2 a = points.get(from), b = points.get(from + 1);
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    /** The place `walked` metres along the current leg, heading to its end. */
    public Location position() {
        List<Place2> points = route.getPoints();
        int from = Math.min(leg, points.size() - 1);
        Place2 a = points.get(from), b = points.get(Math.min(from + 1, points.size() - 1));
        double length = from < points.size() - 1 ? legLength(points, from) : 0;
        double part = length > 0 ? Math.min(walked / length, 1) : 0;
        Location location = a.toLocation();
        location.setLatitude(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * part);
        location.setLongitude(a.getLongitude() + (b.getLongitude() - a.getLongitude()) * part);
        location.setBearing(a.toLocation().bearingTo(b.toLocation()));
        location.setSpeed(paused || finished ? 0 : workingSpeed);
        return location;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return running;
    }

    public boolean isRouteEnabled() {
        return running;
    }

    /** A route is loaded and the location mock under it is on. */
    public boolean isServiceRunning() {
        return running && MockLocationManager.InstanceHolder.instance.isMocking();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isMockFinished() {
        return finished;
    }

    public void setWorkingSpeed(float speed) {
        workingSpeed = speed;
    }

    public void setFloatingEnabled(boolean enabled) {
        floatingEnabled = enabled;
    }

    /** Step simulation on or off, and its stride frequency (steps/s). */
    public void setEnabled(boolean enabled) {
        stepsEnabled = enabled;
    }

    public void setStrideFrequency(float frequency) {
        strideFrequency = frequency;
    }

    // The route's fixes go through the location client, so these settings go to its service.
    public void setGpsEnabled(boolean enabled) {
        MockLocationManager.InstanceHolder.instance.setGpsEnabled(enabled);
    }

    public void setOption(String key, String token) {
        MockLocationManager.InstanceHolder.instance.setOption(key, token);
    }

    public void setTargetList(List<String> apps) {
        MockLocationManager.InstanceHolder.instance.setTargetList(apps);
    }

    public void setAllowedPackages(List<?> apps) {
        MockLocationManager.InstanceHolder.instance.setAllowedPackages(apps);
    }
}
