package com.common.gmacs.parse.pubcontact;

/** Stand-in for the IM core SDK's public account (closed SDK com.common.gmacs). */
public class PublicContactInfo {
    public String user_id;
    public int user_source;
    public String user_name;
    public String avatar;

    public String getUser_id() {
        return user_id;
    }

    public int getUser_source() {
        return user_source;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
