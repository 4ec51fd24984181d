/*
 * Takes a time in epoch milliseconds and a latitude and longitude in degrees, and works out the
 * two moments of that day when a solar hour-angle formula crosses a fixed altitude. It stores them
 * in sunrise and sunset and sets a state flag. Callers run computeSunriseSunset and then read the
 * three public fields, which the next call overwrites.
 */
package app.location2;

public final class OrientationUtils
{
    public static OrientationUtils instance;
    public int state;
    /**
     * Holds epoch milliseconds, or -1 when no crossing exists that day. Sunset follows the same
     * rule.
     */
    public long sunrise;
    public long sunset;

    public final void computeSunriseSunset(final long time, final double latitude, final double longitude) {
        // Days since 2000-01-01 12:00 UTC.
        final float daysSinceEpoch = (time - 946728000000L) / 8.64E07F;
        final float meanAnomaly = 0.01720197F * daysSinceEpoch + 6.24006F;
        final double anomaly = meanAnomaly;
        final double firstTerm = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
        final double secondTerm = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + firstTerm;
        final double eclipticLongitude = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + secondTerm + 1.796593063 + 3.141592653589793;
        // Turns longitude in degrees into a fraction of a day, negated so that eastern (positive)
        // longitudes move the transit earlier.
        final double longitudeOffset = -longitude / 360.0;
        final double approxTransit = Math.round(daysSinceEpoch - 0.0009F - longitudeOffset) + 0.0009F + longitudeOffset;
        final double partialTransit = Math.sin(anomaly) * 0.0053 + approxTransit;
        final double solarTransit = Math.sin(2.0 * eclipticLongitude) * -0.0069 + partialTransit;
        final double sinLongitude = Math.sin(eclipticLongitude);
        final double declination = Math.asin(Math.sin(0.4092797040939331) * sinLongitude);
        final double latitudeRad = 0.01745329238474369 * latitude;
        final double sinAltitude = Math.sin(-0.10471975803375244);
        final double sinLatitude = Math.sin(latitudeRad);
        final double numerator = sinAltitude - Math.sin(declination) * sinLatitude;
        final double cosLatitude = Math.cos(latitudeRad);
        final double cosHourAngle = numerator / (Math.cos(declination) * cosLatitude);
        // acos has no real result outside [-1, 1], so no crossing exists. This branch sets state 1
        // and the next sets state 0, and both set the times to -1.
        if (cosHourAngle >= 1.0) {
            this.sunrise = -1L;
            this.sunset = -1L;
            this.state = 1;
            return;
        }
        if (cosHourAngle <= -1.0) {
            this.sunrise = -1L;
            this.sunset = -1L;
            this.state = 0;
            return;
        }
        // Dividing by 2π turns the hour angle into a fraction of a day. For example, cosHourAngle
        // 0 gives π/2, which is 0.25 day, so sunrise and sunset fall six hours either side of the
        // transit.
        final float hourAngle = (float)(Math.acos(cosHourAngle) / 6.283185307179586);
        this.sunrise = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;
        this.sunset = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
        int state;
        // The state is 0 only when time lies strictly between the sunrise and sunset computed
        // above.
        if (this.sunrise < time && this.sunset > time) {
            state = 0;
        }
        else {
            state = 1;
        }
        this.state = state;
    }
}
