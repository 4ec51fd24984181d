/*
 * Body for UserApi.login, whose reply carries a LoginSession if the login succeeds. The
 * constructors fill deviceId, loginType, loginName and the verification code, and only the
 * five-argument form adds a password; other base fields are set afterwards through setters.
 */
package app.model;

public final class LoginRequest extends BaseRequest {
    private String loginType; // 登录类型
    private String loginName; // 登录名称
    private String loginPwd;  // 登录密码
    private String vercode;   // 验证码

    public LoginRequest() {
        
    }

    /**
     * Leaves loginPwd null; deviceId is written straight into the public inherited field.
     */
    public LoginRequest(String deviceId, String loginType, String loginName, String vercode) {
        this.deviceId = deviceId;
        this.loginType = loginType;
        this.loginName = loginName;
        this.vercode = vercode;
    }

    /**
     * The password comes last, after vercode, so arguments must keep this order; swapping them
     * still compiles because all five are Strings.
     */
    public LoginRequest(String deviceId, String loginType, String loginName, String vercode, String loginPwd) {
        this.deviceId = deviceId;
        this.loginType = loginType;
        this.loginName = loginName;
        this.vercode = vercode;
        this.loginPwd = loginPwd;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public String getLoginPwd() {
        return this.loginPwd;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public String getVercode() {
        return this.vercode;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }
}
