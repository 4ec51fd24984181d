package app.util;

/**
 * The app's one coordinate converter. Places are stored in WGS-84 (what GPS and Android's location
 * providers use); the maps draw, tap and search in GCJ-02 (China's offset datum, which the Baidu
 * SDK is set to and the Google map uses in China). Outside China the two datums are the same.
 * Every array is {latitude, longitude}.
 */
public final class CoordinateConverter2 {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private CoordinateConverter2() {}

    /** Stored to map: WGS-84 to GCJ-02. */
    public static double[] convert(double latitude, double longitude) {
        if (!isInChina(latitude, longitude)) {
            return new double[]{latitude, longitude};
        }
        double radLat = latitude / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        double dLat = offsetLat(longitude - 105.0, latitude - 35.0) * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        double dLng = offsetLng(longitude - 105.0, latitude - 35.0) * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{latitude + dLat, longitude + dLng};
    }

    /** Map to stored: GCJ-02 to WGS-84, the inverse of convert to well under a metre. */
    public static double[] convertBack(double latitude, double longitude) {
        double lat = latitude, lng = longitude;
        for (int i = 0; i < 4; i++) {
            double[] there = convert(lat, lng);
            lat += latitude - there[0];
            lng += longitude - there[1];
        }
        return new double[]{lat, lng};
    }

    /** The rough box where the GCJ-02 offset applies. */
    public static boolean isInChina(double latitude, double longitude) {
        return longitude >= 72.004 && longitude <= 137.8347 && latitude >= 0.8293 && latitude <= 55.8271;
    }

    private static double offsetLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double offsetLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
