/*
 * Broadcast actions, numeric codes and intent extra names shared by the push classes.
 * PushReceiver2 reads the msgType and body extras and handles a broadcast only when msgType equals
 * the push type string.
 */
package app.push;

public class PushConstants {


    /**
     * Fully qualified action names for app broadcasts; the receiver registered in PushManager
     * listens on its own receive-data action instead.
     */
    public static final String ACTION_BROADCAST = "com.rentafen.android.newbroker.BROADCAST";
    public static final String ACTION_STATUS = "com.rentafen.android.newbroker.STATUS";

    /**
     * Codes are named only by their value, so each name says nothing beyond the number it holds;
     * check every caller before changing one.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final String EXTRA_VALUES = "values";
    public static final int CODE_FOUR = 4;
    public static final int CODE_NINE = 9;
    public static final int CODE_NEG_NINE = -9;
    public static final int CODE_TEN = 10;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NEG_FIVE = -5;
    public static final int CODE_SIX = 6;
    public static final int CODE_NEG_SIX = -6;
    public static final int CODE_NEG_SEVEN = -7;
    public static final int CODE_NEG_ELEVEN = -11;

    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_TYPE = "type";
    /**
     * Compared exactly against the msgType extra, so a different case or spelling makes the
     * receiver drop the broadcast.
     */
    public static final String MSG_TYPE_PUSH = "push";
    public static final String EXTRA_MSG_TYPE = "msgType";
    public static final String EXTRA_BODY = "body";
    public static final String PUSH_TYPE_CHAT = "push_type_chat";
    public static final String EXTRA_WLOG_TYPE = "wlogtype";

}
