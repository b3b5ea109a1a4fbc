package com.dortefen.wvrchat.command;

/**
 * The VR chat's type codes: what a party may do in the room (bit flags), the room's config
 * flags, and the kind of party this side is.
 */
public class WVRTypeManager {

    public enum AuthorityType {
        AUTHORITY_PANORAMIC(1),
        AUTHORITY_SPEAKER(1 << 1),
        AUTHORITY_LIST(1 << 2),
        AUTHORITY_INVITE(1 << 3);

        private final long value;

        AuthorityType(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }

    public enum ConfigFlag {
        CONFIG_FLAG_VERIFY(1);

        private final int value;

        ConfigFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SelfType {
        SELF_TYPE_MASTER("master"),
        SELF_TYPE_AUDIENCE("audience");

        private final String type;

        SelfType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
