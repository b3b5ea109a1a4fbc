package com.common.gmacs.core;

/** Stand-in for the IM core SDK's constants (closed SDK com.common.gmacs): talk, role, user source, notify, collection types and errors. */
public class Gmacs {
    /** A source at or above this is a group. */
    public static final int GROUP_SOURCE_MIN = 10000;

    public static String getUniqueKey(String id, int source) {
        return id + "@" + source;
    }

    public enum TalkType {
        TALKTYPE_NORMAL(1), TALKTYPE_GROUP(2), TALKTYPE_OFFICIAL(3), TALKTYPE_SYSTEM(4),
        TALKTYPE_POSTINGS(5), TALKTYPE_USER_REQUEST(6);

        private final int value;

        TalkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RoleType {
        OTHER_ROLE(0), SHOP_KF_ROLE(1), SHOP_KH_ROLE(2);

        private final int roleType;

        RoleType(int roleType) {
            this.roleType = roleType;
        }

        public int getRoleType() {
            return roleType;
        }
    }

    public enum UserSource {
        USERSOURCE_58(2), USERSOURCE_ANJUKEWEILIAO(37);

        private final int value;

        UserSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum NotifyType {
        NOFIFY_TYPE_DEFINED, NOTIFY_TYPE_SMSG, NOTIFY_TYPE_CALL
    }

    public enum CollectionType {
        COLLECTION_TYPE_CHAT("聊天记录"), COLLECTION_TYPE_TEXT("文字"), COLLECTION_TYPE_IMAGE("图片"),
        COLLECTION_TYPE_FILE("文件"), COLLECTION_TYPE_AUDIO("语音"), COLLECTION_TYPE_VIDEO("视频"),
        COLLECTION_TYPE_LINK("链接");

        private final String typeDesc;

        CollectionType(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public String getTypeDesc() {
            return typeDesc;
        }
    }

    public enum Error {
        OK(0, ""),
        ERROR_JSON_PARSE(40001, "json parse error"),
        ERROR_NOT_LOGGED_IN(40002, "not logged in"),
        ERROR_NOT_FOUND(40004, "not found"),
        ERROR_NO_PERMISSION(40003, "no permission"),
        ERROR_NETWORK(40005, "network error");

        private final int errorCode;
        private final String errorMessage;

        Error(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
