package app.model;

/**
 * Body for user/setLoginPwd: the verification code proves the login name, loginPwd is the new
 * password.
 */
public final class SetLoginPwdRequest extends BaseRequest {
    private final String loginType;
    private final String loginName;
    private final String vercode;
    private final String loginPwd;

    public SetLoginPwdRequest(String loginType, String loginName, String vercode, String loginPwd) {
        this.loginType = loginType;
        this.loginName = loginName;
        this.vercode = vercode;
        this.loginPwd = loginPwd;
    }
}
