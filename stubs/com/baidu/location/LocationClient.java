package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

import app.util.CoordinateConverter2;

/**
 * Stand-in for the Baidu location client: it reports Android's newest last-known fix (GPS or
 * network), in GCJ-02 when the option asks for "gcj02", with the address of the nearest place of
 * the stand-in place list. Fixes come on the main thread after start() and requestLocation(), then
 * every scan span (1 s or more) while started.
 */
public final class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private static boolean agreed;
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = lastFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        if (!agreed) {
            throw new IllegalStateException("LocationClient.setAgreePrivacy(true) must come first");
        }
        this.context = context.getApplicationContext();
    }

    /** The client refuses to start before the user's consent, like the SDK. */
    public static void setAgreePrivacy(boolean agree) {
        agreed = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void requestLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    private BDLocation lastFix() {
        BDLocation fix = new BDLocation();
        Location newest = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location last = manager == null ? null : manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (SecurityException e) {
                // Without the location permission there is no fix.
            }
        }
        if (newest == null) {
            return fix;
        }
        double[] p = "gcj02".equals(option.coorType)
                ? CoordinateConverter2.convert(newest.getLatitude(), newest.getLongitude())
                : new double[]{newest.getLatitude(), newest.getLongitude()};
        fix.locType = LocationManager.GPS_PROVIDER.equals(newest.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        fix.latitude = p[0];
        fix.longitude = p[1];
        fix.altitude = newest.getAltitude();
        fix.radius = newest.getAccuracy();
        PlaceList.Place place = option.needAddress ? PlaceList.nearest(new LatLng(p[0], p[1])) : null;
        if (place != null) {
            fix.country = PlaceList.COUNTRY;
            fix.city = place.city;
            fix.district = place.district;
            fix.addrStr = place.address;
            fix.locationDescribe = option.needLocationDescribe ? "在" + place.name + "附近" : null;
        }
        return fix;
    }
}
