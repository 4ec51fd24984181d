package app.location.router;

/** Ways of travel of a directions request; the text is the request's "mode" value. */
public enum TransportModes {
    DRIVING("driving"), BIKING("bicycling"), WALK("walking");

    private final String mode;

    TransportModes(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
