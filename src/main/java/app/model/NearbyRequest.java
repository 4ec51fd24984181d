package app.model;

/**
 * Body for cell/queryNearby: the point whose nearby cells are asked for.
 */
public final class NearbyRequest extends BaseRequest {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
