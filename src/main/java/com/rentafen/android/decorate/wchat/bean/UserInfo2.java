/*
 * Immutable holder for a user's profile, session token and IM token, all set once through the
 * constructor.
 */
package com.rentafen.android.decorate.wchat.bean;

/**
 * 存储user info.
 */
public class UserInfo2 {
    // 用户ID
    public final String id;

    // 用户名
    public final String name;

    // 登录用户身份
    public final int userType;

    // 账户电话
    public final String phone;

    // 用户来源
    public final int source;

    // 用户头像Url
    public final String avatar;

    // 性别
    public final int gender;

    /**
     * Session token, with its expiry held separately in expireTime; imToken is a different
     * credential.
     */
    public final String token;

    // token过期时间
    public final long expireTime;

    // im连接token
    public final String imToken;


    /**
     * Takes every field positionally, and neighbouring parameters share types (the id and name
     * Strings, the userType, source and gender ints), so argument order must be checked at each
     * call site.
     */
    public UserInfo2(final String id, final String name, final int userType,
                     final String phone, final int source, final String avatar,
                     final int gender, final String token, final long expireTime,
                     final String imToken){
        this.id = id;
        this.name = name;
        this.userType = userType;
        this.phone = phone;
        this.source = source;
        this.avatar = avatar;
        this.gender = gender;
        this.token = token;
        this.expireTime = expireTime;
        this.imToken = imToken;
    }
}
