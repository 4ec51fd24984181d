/*
 * Body for UserApi.checkPwdExist, answered with a Boolean saying whether that login already has a
 * password.
 */
package app.model;

public final class PwdExistRequest extends BaseRequest {
    private String loginType; // 登录类型
    private String loginName; // 登录名称

    public PwdExistRequest() {

    }

    /**
     * Leaves deviceId null; use the three-argument form or setDeviceId to supply it.
     */
    public PwdExistRequest(String loginType, String loginName) {
        this.loginType = loginType;
        this.loginName = loginName;
    }

    /**
     * Assigns deviceId directly because that field is public in BaseRequest; the overrides below
     * use the same field, so they behave like the inherited ones.
     */
    public PwdExistRequest(String deviceId, String loginType, String loginName) {
        this.deviceId = deviceId;
        this.loginType = loginType;
        this.loginName = loginName;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public String getLoginType() {
        return this.loginType;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
