/*
 * Shared request body. Every request model in app.model extends this class, and the Retrofit
 * interfaces in app.api3 post those subclasses as @Body, so the device, app, locale and session
 * fields set here go out with each call. The fields are plain values with getters and setters and
 * no checks. Any field left unset stays null, or 0 for the SDK code.
 */
package app.model;

public class BaseRequest {
    /**
     * Public, unlike most fields here, so subclass constructors such as LoginRequest's assign
     * deviceId directly; userId below is public in the same way.
     */
    public String deviceId;
    private String deviceModel;
    /**
     * Primitive int, so an unset SDK code reads as 0 rather than null.
     */
    private int deviceSdkCode;
    private String deviceSdkName;
    /**
     * Typed as Object, so any value can be attached here; its shape is left to the caller.
     */
    private Object extras;
    private String flavor;
    private String language;
    private String packageName;
    private String signature;
    private String timezone;
    private String token;
    public String userId;
    /**
     * Held as a String, not a number, just like versionName.
     */
    private String versionCode;
    private String versionName;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getDeviceSdkCode() {
        return deviceSdkCode;
    }

    public String getDeviceSdkName() {
        return deviceSdkName;
    }

    public Object getExtras() {
        return extras;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getLanguage() {
        return language;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSdkCode(int deviceSdkCode) {
        this.deviceSdkCode = deviceSdkCode;
    }

    public void setDeviceSdkName(String deviceSdkName) {
        this.deviceSdkName = deviceSdkName;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
