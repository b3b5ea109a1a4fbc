/*
 * Holds the mutable state of one call as public fields, plus the integer codes those fields take:
 * call types, audio routes, call statuses, connect messages and network quality. The constructor
 * turns a call type name into its code, and the public getCallType turns a code back into a name,
 * which WRTCCallInfo uses to report its type. Callers read and write the fields directly, and
 * nothing here checks that a value is one of the listed codes.
 */
package com.dortefen.android.wrtckit.model;

import command.CallCommand;

public class State {
    /**
     * MIX has no name of its own in getCallType(int): 4 falls to the default branch and comes back
     * as "audio".
     */
    public static final int MIX = 4;
    public static final int VIDEO = 2;
    public static final int IP = 3;
    public static final int AUDIO = 1;

    public static final int AUDIO_MODE_SPEAKER = 1;
    public static final int AUDIO_MODE_EAR = 2;
    public static final int AUDIO_MODE_HEADSET = 3;
    public static final int AUDIO_MODE_BLUETOOTH = 4;

    public static final int STATUS_CANCELED = 0;
    public static final int STATUS_REFUSED = 1;
    public static final int STATUS_INVITING_TIME_OUT = 2;
    public static final int STATUS_HANG_UP = 3;
    public static final int STATUS_BUSY = 5;

    public static final int STATUS_FAILED = 6;
    public static final int STATUS_INVITING = 7;
    public static final int STATUS_CONNECTING = 8;
    public static final int STATUS_CONNECTED = 9;
    public static final int STATUS_UNKNOWN_INTERRUPT = 10;

    public static final int MSG_CALLEE_ACCEPT = 1;
    public static final int MSG_VIDEO_ACCEPT_TO_CALLER = 2;
    public static final int MSG_AUDIO_ACCEPT_TO_CALLER = 3;

    public static final int NETWORK_STATUS_NORMAL = 0;
    public static final int NETWORK_STATUS_LOW = 1;

    public boolean isInitiator;
    public boolean isSelfAction;
    public int currentCallType;
    public boolean isMicMute;
    public boolean isRearCamera;
    public int connectMsg;

    public int status;
    public int statusCode;
    public boolean isIPCallRinging;
    public boolean silent;
    public CallCommand callCommand;
    public boolean calleeShownInvitingActivity;
    public String errorMessage;

    public int durationInSeconds;
    /**
     * Holds one of the AUDIO_MODE_* codes; AudioConnectedFragment compares it with those values to
     * pick the hands-free icon and to decide whether to toggle the route.
     */
    public int audioMode;
    public int networkStatus;

    /**
     * Example: "video" becomes 2 and an unrecognised name becomes AUDIO (1); a null name throws
     * NullPointerException, since a String switch cannot take null.
     */
    public State(String callType) {
        this.currentCallType = getCallType(callType);
    }

    public static String getCallType(int callType) {
        String result = "";
        switch (callType) {
            case AUDIO:
                result = "audio";
                break;
            case VIDEO:
                result = "video";
                break;
            case IP:
                result = "freecall";
                break;
            default:
                result = "audio";
                break;
        }
        return result;
    }

    private static int getCallType(String callType) {
        int result = 1;
        switch (callType) {
            case "audio":
                result = AUDIO;
                break;
            case "video":
                result = VIDEO;
                break;
            case "freecall":
                result = IP;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        // Leaves out isIPCallRinging, silent and calleeShownInvitingActivity, and prints the
        // numeric call type inside quotes.
        return "State{" +
                "isInitiator=" + isInitiator +
                ", isSelfAction=" + isSelfAction +
                ", currentCallType='" + currentCallType + '\'' +
                ", isMicMute=" + isMicMute +
                ", isRearCamera=" + isRearCamera +
                ", connectMsg=" + connectMsg +
                ", status=" + status +
                ", statusCode=" + statusCode +
                ", durationInSeconds=" + durationInSeconds +
                ", audioMode=" + audioMode +
                ", networkStatus=" + networkStatus +
                ", callCommand=" + callCommand +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
