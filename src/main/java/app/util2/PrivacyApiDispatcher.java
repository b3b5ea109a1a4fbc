package app.util2;

import android.text.TextUtils;

import com.dortefen.wrtm.bean.WRTMChannelParam;
import com.dortefen.wrtm.bean.WRTMRequestInfo;
import com.dortefen.wrtm.bean.WRTMSignalingMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The WRTM channel's message formats: the init message sent when the socket opens, the send and
 * ack bodies posted over HTTP, and the pushed message batches
 * {"messages":[{"msg_id","event_id","sender_id","body"}]}.
 */
public class PrivacyApiDispatcher {

    /**
     * Returns what is missing from the channel parameters, or "" when they are complete.
     */
    public static String checkChannelParam(WRTMChannelParam param) {
        if (param == null) {
            return "channel param is null";
        }
        if (TextUtils.isEmpty(param.getAppId())) {
            return "appId is empty";
        }
        if (TextUtils.isEmpty(param.getChannelId())) {
            return "channelId is empty";
        }
        if (TextUtils.isEmpty(param.getUserId())) {
            return "userId is empty";
        }
        return "";
    }

    public static String getInitJson(String composeUid) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "init");
        json.put("compose_uid", composeUid);
        return json.toString();
    }

    public static String buildSendJson(WRTMRequestInfo requestInfo, WRTMChannelParam channelParam) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("app_id", channelParam.getAppId());
        json.put("channel_id", channelParam.getChannelId());
        json.put("token", channelParam.getToken());
        json.put("sender_id", channelParam.getUserId());
        json.put("receiver_id", requestInfo.getReceiverId());
        json.put("event_id", requestInfo.getEventId());
        json.put("body", requestInfo.getBody());
        return json.toString();
    }

    /**
     * Every message id goes into ackIds; a message already seen (by id) is acknowledged again but
     * not returned twice.
     */
    public static List<WRTMSignalingMessage> parseReceivedMessages(String msg, RecentStrings seen, List<String> ackIds)
            throws JSONException {
        List<WRTMSignalingMessage> messages = new ArrayList<>();
        JSONArray array = new JSONObject(msg).optJSONArray("messages");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String msgId = item.optString("msg_id");
            ackIds.add(msgId);
            if (seen.addIfAbsent(msgId)) {
                messages.add(new WRTMSignalingMessage(msgId, item.optInt("event_id"),
                        item.optString("sender_id"), item.optString("body")));
            }
        }
        return messages;
    }

    public static String buildAckJson(List<String> ackIds, WRTMChannelParam channelParam) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("channel_id", channelParam.getChannelId());
        json.put("user_id", channelParam.getUserId());
        json.put("msg_ids", new JSONArray(ackIds));
        return json.toString();
    }
}
