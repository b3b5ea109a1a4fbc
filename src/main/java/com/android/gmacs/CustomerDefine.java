package com.android.gmacs;

/**
 * The IM kit's fixed settings: the static map picture of a location message, and the message
 * show types that multi-select may not forward or collect.
 */
public class CustomerDefine {
    /**
     * Longitude, latitude of the centre, then of the marker. The host is a placeholder that no
     * network resolves, so the bubble shows its default picture until a map service is set here.
     */
    public static final String MAP_URL_FORMAT = "https://map.invalid/static?center=%s,%s&markers=%s,%s&zoom=16&size=480x240";

    /** Voice, calls and system tips are not forwarded. */
    public static final String[] UNSUPPORTED_FORWARD_TYPES = {"audio", "call", "tip", "modify_msg",
            "operation_tip", "auth_tip", "invitee_agreement", "req_friend"};

    /** Calls and system tips are not collected. */
    public static final String[] UNSUPPORTED_COLLECT_TYPES = {"call", "tip", "modify_msg",
            "operation_tip", "auth_tip", "invitee_agreement", "req_friend"};
}
