package com.velrinor.common.mocklocation.service;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric's LocationManager leaves Android's test providers out (its calls reach no
 * service). This adds them on the shadow's own providers, as Android has them: a test provider
 * stands in for the real one, and each location set on it goes to its listeners and becomes its
 * last known location, until the test provider is removed.
 */
@Implements(LocationManager.class)
public class TestProviderShadow extends ShadowLocationManager {

    @Implementation
    protected void addTestProvider(String name, boolean requiresNetwork, boolean requiresSatellite, boolean requiresCell,
            boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed, boolean supportsBearing,
            int powerRequirement, int accuracy) {
        setProviderEnabled(name, false);
    }

    @Implementation
    protected void setTestProviderEnabled(String name, boolean enabled) {
        setProviderEnabled(name, enabled);
    }

    @Implementation
    protected void setTestProviderLocation(String name, Location location) {
        simulateLocation(name, location);
    }

    @Implementation
    protected void removeTestProvider(String name) {
        setLastKnownLocation(name, null);
        setProviderEnabled(name, false);
    }
}
