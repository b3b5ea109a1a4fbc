/*
 * Holds fixed base addresses for the audio/video chat services: a public one, internal test
 * addresses for chat and the room server, and an online chat address.
 */
package app.videoreport;

/**
 * 音视频通讯服务地址
 */
public class VideoChatUrls {

    public static final String VIDEO_CHAT_URL = "https://videochat.example";

    public static final String VIDEO_CHAT_TEST_URL = "http://videochat.internal.example";

    public static final String ROOM_SERVER_TEST_URL = "http://roomserverrd.internal.example";

    public static final String CHAT_ONLINE_URL = "https://chatonline.example";
}
