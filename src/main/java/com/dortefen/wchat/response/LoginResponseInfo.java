/*
 * Holds a login reply: the response head plus a data block with two tokens, each with its own TTL,
 * an IM source code and a nested profile of the user.
 */
package com.dortefen.wchat.response;

public class LoginResponseInfo {

    public ResponseHead responseHead;
    public DataBean data;

    public static class DataBean {


        public String token;
        public String imToken;
        public int tokenTTL;
        public int imTokenTTL;
        public int imSource;
        public UserInfoBean userInfo;

        public static class UserInfoBean {
            public String id;
            public String name;
            public String nameSpell;
            public String phone;
            public String avatar;
            public int source;
            public int userType;
            public int gender;
            public String groupId;
        }
    }
}
