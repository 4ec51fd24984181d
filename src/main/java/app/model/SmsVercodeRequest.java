/*
 * Body for UserApi.requestSmsVercode: a type, the phone number given as area code plus number, and
 * the base fields.
 */
package app.model;

public final class SmsVercodeRequest extends BaseRequest {
    private String areaCode;
    private String phone;
    private String type;

    public SmsVercodeRequest() {

    }

    /**
     * Arguments run type, areaCode, phone, timezone. Timezone goes through setTimezone because
     * BaseRequest keeps it private, and deviceId stays null.
     */
    public SmsVercodeRequest(String type, String areaCode, String phone, String timezone) {
        this.type = type;
        this.areaCode = areaCode;
        this.phone = phone;

        setTimezone(timezone);
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getType() {
        return this.type;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
