/*
 * Body for UserApi.requestEmailVercode, which asks for an email verification code; it sends type
 * and emailAddress with the base fields.
 */
package app.model;

public final class EmailVercodeRequest extends BaseRequest {
    private String emailAddress;
    private String type;

    public EmailVercodeRequest() {

    }

    public EmailVercodeRequest(String type, String emailAddress, String timezone) {
        this.type = type;
        this.emailAddress = emailAddress;

        // Timezone is private in BaseRequest, so the constructor sets it through the inherited
        // setter; deviceId is left null here.
        setTimezone(timezone);
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setType(String type) {
        this.type = type;
    }
}
