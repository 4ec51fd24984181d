/*
 * Holds a geographic coordinate as whole millionths of a degree, so equality and hashing compare
 * exact integers rather than doubles. The constructor clamps latitude into [-90, 90] and passes
 * longitude through setLongitude, which wraps it into [-180, 180]. NaN input, and infinite
 * longitude, throws IllegalArgumentException.
 */
package app.geo2;

import java.io.Serializable;

import app.geo.EarthRadius;

/**
 * 坐标点
 *
 * Latitude and longitude are stored as degrees multiplied by 1e6.
 */
public final class GeoPoint implements Serializable {
	public long latitudeE6;
	public long longitudeE6;

	/**
	 * 构造一个标点
	 */
	public GeoPoint(double latitude, double longitude) {
		/* latitude */
		{
			if (!Double.isNaN(latitude)) {
				// An infinite latitude clamps here to ±90; only NaN skips the clamp and reaches
				// the throw below.
				latitude = latitude > 0.00 ? Math.min(latitude, 90.0)
						: Math.max(latitude, -90.0);
			}

			if (Double.isNaN(latitude)) {
				throw new IllegalArgumentException("Invalid latitude given.");
			}
			// The cast truncates toward zero, so precision beyond six decimals is dropped rather
			// than rounded.
			this.latitudeE6 = (long) (latitude / 1e-06);
		}

		/* longitude */
		{
			double value = longitude;
			// At a stored pole longitude is forced to 0, so every polar point compares equal.
			if (Math.abs(this.latitudeE6) == 90000000L) {
				value = 0.00;
			}
			this.setLongitude(value);
		}
	}

	@Override
	public final String toString() {
		return String.format("(%s,%s)", EarthRadius.decimalFormat.get().format(
				this.latitudeE6 * 1e-06), EarthRadius.decimalFormat.get().format(
				this.longitudeE6 * 1e-06));
	}

	public final void setLongitude(double longitude) {
		if (Double.isNaN(longitude) || Double.isInfinite(longitude)) {
			longitude = Double.NaN;
		} else {
			// Wraps the value, e.g. 370 gives 10, 200 gives -160 and -190 gives 170.
			longitude = longitude % 360;
			if (longitude > 180.00) {
				longitude -= 360;
			} else if (longitude < -180.00) {
				longitude += 360;
			}
		}

		if (Double.isNaN(longitude)) {
			throw new IllegalArgumentException("Invalid longitude given.");
		}
		this.longitudeE6 = (long) (longitude / 1e-06);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof GeoPoint)) {
			return false;
		}

		GeoPoint point = (GeoPoint) obj;
		return this.latitudeE6 == point.latitudeE6 && this.longitudeE6 == point.longitudeE6;
	}

	@Override
	public final int hashCode() {
		// Hashes the same two fields equals compares, so equal points always share a hash.
		return (Long.toString(this.latitudeE6) + "|" + Long.toString(this.longitudeE6))
				.hashCode();
	}

	public final double getLatitude() {
		return this.latitudeE6 * 1e-06;
	}

	public final double getLongitude() {
		return this.longitudeE6 * 1e-06;
	}
}
