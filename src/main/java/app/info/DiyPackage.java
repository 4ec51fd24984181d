package app.info;

/**
 * A DIY package of the user, as the server lists it. Status codes: 0 not activated, 1 activated
 * but not packed, 10 queued, 11 packing, 20 packed; 30 downloading and 31 downloaded are set
 * locally, as is downloadPercent.
 */
public final class DiyPackage {
    private String id;
    private String name;
    private String packageName;
    private int status;
    private String statusMsg;
    public transient int downloadPercent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }
}
