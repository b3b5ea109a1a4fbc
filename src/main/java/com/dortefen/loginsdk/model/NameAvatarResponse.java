package com.dortefen.loginsdk.model;

/**
 * The passport's answer to a profile save: the stored face, nickname, sex and birthday.
 */
public class NameAvatarResponse extends BaseCommonBean {
    private final String faceUrl;
    private final String nickName;
    private final int sex;
    private final String birthday;

    public NameAvatarResponse(int code, String msg) {
        this(code, msg, null, null, -1, null);
    }

    public NameAvatarResponse(int code, String msg, String faceUrl, String nickName, int sex, String birthday) {
        this.code = code;
        this.msg = msg;
        this.faceUrl = faceUrl;
        this.nickName = nickName;
        this.sex = sex;
        this.birthday = birthday;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }
}
