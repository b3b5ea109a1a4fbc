/*
 * Holds one user's detail reply: the response head plus the user's fields at top level, with no
 * data wrapper. The fields can be set directly, or through setters that return the same object so
 * that calls chain.
 */
package com.dortefen.wchat.response;

public class UserDetailResponseInfo {
    public ResponseHead responseHead;

    /**
     * These fields sit beside responseHead rather than inside a nested bean, unlike the login and
     * structure replies.
     */
    public String avatar;
    public String email;
    public int gender;
    public String groupId;
    public String groupText;
    public String id;
    public String name;
    public String nameSpell;
    public String remarkName;
    public int source;
    public String userName;
    public int userType;

    /**
     * Each setter assigns one field and returns this. For example, new
     * UserDetailResponseInfo().setId(id).setRemarkName(r) yields one object with both fields set
     * and the rest at their defaults (null or 0).
     */
    public UserDetailResponseInfo setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserDetailResponseInfo setEmail(String email) {
        this.email = email;
        return this;
    }

    public UserDetailResponseInfo setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public UserDetailResponseInfo setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public UserDetailResponseInfo setGroupText(String groupText) {
        this.groupText = groupText;
        return this;
    }

    public UserDetailResponseInfo setId(String id) {
        this.id = id;
        return this;
    }

    public UserDetailResponseInfo setName(String name) {
        this.name = name;
        return this;
    }

    public UserDetailResponseInfo setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
        return this;
    }

    public UserDetailResponseInfo setRemarkName(String remarkName) {
        this.remarkName = remarkName;
        return this;
    }

    public UserDetailResponseInfo setSource(int source) {
        this.source = source;
        return this;
    }

    public UserDetailResponseInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public UserDetailResponseInfo setUserType(int userType) {
        this.userType = userType;
        return this;
    }
}
