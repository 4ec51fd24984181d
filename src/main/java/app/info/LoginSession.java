package app.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账号登录会话
 */
public final class LoginSession implements Parcelable {
    public static final Parcelable.Creator<LoginSession> CREATOR = new Parcelable.Creator<LoginSession>() {
        public LoginSession createFromParcel(Parcel source) {
            return new LoginSession(source);
        }

        public LoginSession[] newArray(int size) {
            return new LoginSession[size];
        }
    };

    /**类型*/
    public int type;
    /**令牌*/
    public String token;
    /**密钥*/
    public String key;
    /**过期时长*/
    public long proindate;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 登录类型
     */
    private String loginType;
    /**
     * 登录名
     */
    private String loginName;
    /**
     * 登录时间
     */
    private long loginTime;
    /**
     * 用户名
     */
    private String userName;

    /**
     * 创建一个对象
     */
    public LoginSession() {
        // All strings stay null and all numbers stay 0 until set.
        super();
    }

    /**
     * 从 Parcel 中创建
     * @param source Parcel
     */
    public LoginSession(Parcel source) {
        // Must read in the exact order writeToParcel writes: type, token, key, proindate, userId,
        // loginType, loginName, loginTime, userName. Several adjacent fields share a type (the
        // strings and the two longs). Because of that, a reordering is not caught and silently
        // moves values into the wrong fields.
        type = source.readInt();
        token = source.readString();
        key = source.readString();
        proindate = source.readLong();
        userId = source.readString();
        loginType = source.readString();
        loginName = source.readString();
        loginTime = source.readLong();
        userName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取密钥
     * @return 密钥
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取登录名
     * @return 登录名
     */
    public String getLoginName() {
        return loginName;
    }

    /**
     * 获取登录时间
     * @return 登录时间
     */
    public long getLoginTime() {
        return loginTime;
    }

    /**
     * 获取登录类型
     * @return 登录类型
     */
    public String getLoginType() {
        return loginType;
    }

    /**
     * 获取过期时长
     * @return 过期时长
     */
    public long getProindate() {
        return proindate;
    }

    /**
     * 获取令牌
     * @return 令牌
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取类型
     * @return 类型
     */
    public int getType() {
        // This int type and the String loginType are separate fields. Neither setter updates the
        // other.
        return type;
    }

    /**
     * 获取用户ID
     * @return 用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取用户名
     * @return 用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置密钥
     * @param key 密钥
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 设置登录名
     * @param loginName 登录名
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * 设置登录时间
     * @param loginTime 登录时间
     */
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * 设置登录类型
     * @param loginType 登录类型
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * 设置过期时长
     * @param proindate 过期时长
     */
    public void setProindate(long proindate) {
        this.proindate = proindate;
    }

    /**
     * 设置令牌
     * @param token 令牌
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置类型
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置用户ID
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置用户名
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor. Any new field must be added at the
        // same position on both sides.
        dest.writeInt(type);
        dest.writeString(token);
        dest.writeString(key);
        dest.writeLong(proindate);
        dest.writeString(userId);
        dest.writeString(loginType);
        dest.writeString(loginName);
        dest.writeLong(loginTime);
        dest.writeString(userName);
    }
}
