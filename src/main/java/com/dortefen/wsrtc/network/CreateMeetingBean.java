package com.dortefen.wsrtc.network;

/**
 * The create-meeting answer: {"code":0,"message":"","data":{"roomId","rtcToken","channelSource"}}.
 */
public class CreateMeetingBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String roomId;
        private String rtcToken;
        private int channelSource;

        public String getRoomId() {
            return roomId;
        }

        public String getRtcToken() {
            return rtcToken;
        }

        public int getChannelSource() {
            return channelSource;
        }
    }

    @Override
    public String toString() {
        return "CreateMeetingBean{code=" + code + ", message='" + message + "', roomId="
                + (data == null ? null : data.roomId) + ", channelSource=" + (data == null ? 0 : data.channelSource) + "}";
    }
}
