/*
 * When the class loads, builds a table of earth radii indexed by distance-unit ordinal. It also
 * creates a per-thread formatter that prints six decimal places using US number symbols.
 */
package app.geo;

import android.support.v4.media.u52a_2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import app.units.DistanceUnits;

public final class EarthRadius {
    public static double[] earthRadii;
    /**
     * DecimalFormat is not thread-safe, so each thread gets its own instance, created by
     * initialValue on its first get.
     */
    public static ThreadLocal<NumberFormat> decimalFormat;

    static {
        ThreadLocal decimalFormat1 = new ThreadLocal() {
            @Override
            public final Object initialValue() {
                return new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
            }
        };


        synchronized (EarthRadius.class) {
            decimalFormat = decimalFormat1;
        }

        // Runs after the formatter is assigned. initRadii is public and synchronized, so it can be
        // called again later to rebuild the whole table.
        initRadii();
    }


    // Mean earth radius of 6371.009, scaled for every distance unit except unit 4.
    public static synchronized void initRadii() {
        // The array is sized from the same unit list the loop walks, so each unit's ordinal must
        // fall below that length or the store throws.
        earthRadii = new double[DistanceUnits.values(5).length];
        for (int unit : DistanceUnits.values(5)) {
            double earthRadius;
            if (4 == unit || 4 == unit) {
                earthRadius = 6371.009d;
            } else {
                earthRadius = 6371.009 * u52a_2.Ϳ(unit);
            }
            earthRadii[DistanceUnits.ordinal(unit)] = earthRadius;
        }
    }
}
