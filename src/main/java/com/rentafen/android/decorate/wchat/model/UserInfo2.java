/*
 * Value holder for a user's id, name, version name and avatar URL. All four are set once in the
 * constructor and read through getters, with no setters and no null checks, so any of them may be
 * null if passed so.
 */
package com.rentafen.android.decorate.wchat.model;

public class UserInfo2 {
    private String userId;
    private String userName;
    private String versionName;
    private String avatarUrl;

    public UserInfo2(String userId, String userName, String versionName, String avatarUrl) {
        this.userId = userId;
        this.userName = userName;
        this.versionName = versionName;
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
