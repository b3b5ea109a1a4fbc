/*
 * Builds and sends evaluation-card chat messages, plus a card-test request to the IM server. Each
 * send method creates a card message and decodes a fixed JSON template into it. It puts the target
 * user id and user source into a MessageUserInfo and hands both to the message manager of the
 * chosen client, scoped by the given shop parameters. getServerUrl maps the client's server
 * environment number to an IM server base URL. sendCardTest adds a query to that base, posts the
 * caller's JSON through the shared DownloadManager, and reports the outcome with a toast.
 */
package app.wchat;

import android.util.Log;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMEvaluationCard1Msg;
import com.common.gmacs.msg.data.IMEvaluationCard2Msg;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.message.Message;

import app.media.ToastUtil;
import app.net.DownloadManager;
import app.request.FormRequest;
import app.request.TextResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationCardSender {

    /**
     * Log tag used when the card-test response is logged.
     */
    public static final String TAG = "c";

    /**
     * Reads the environment number each time it is called. For example, if getServerEnvi() returns
     * 3, the result is PRE_URL.
     */
    public static String getServerUrl() {
        // Every branch below overwrites this empty start value, so it is never returned.
        String serverUrl = "";
        switch (WChatClient.getServerEnvi()) {
            case 0:
                serverUrl = ImServerUrls.ONLINE_URL;
                break;
            case 2:
                serverUrl = ImServerUrls.TEST_URL;
                break;
            case 3:
                serverUrl = ImServerUrls.PRE_URL;
                break;
            case 4:
                serverUrl = ImServerUrls.INTEGRATE_URL;
                break;
            // Any code other than 0, 2, 3 or 4, including 1, falls back to the outer test address.
            default:
                serverUrl = ImServerUrls.TEST_OUTER_URL;
                break;
        }
        return serverUrl;
    }

    /**
     * An inner class that only holds compile-time string constants, so they can be read as
     * ImServerUrls.X without an instance.
     */
    public class ImServerUrls {

        /** IM集成环境 */
        public static final String INTEGRATE_URL = "http://integrateim.example";

        /** IM内网测试环境 */
        public static final String TEST_URL = "http://imtest.internal.example";

        /** IM外网测试环境 */
        public static final String TEST_OUTER_URL = "http://imtest.outer.internal.example";

        /** IM预发布环境 */
        public static final String PRE_URL = "http://impre.staging.example";

        /** IM正式环境 */
        public static final String ONLINE_URL = "http://im.example";
    }

    /**
     * Three options with idx 0 to 2, where each option's level equals its idx. Each option has
     * remark_info with required 1 and max_count 140. The field is public, static and not final, so
     * it can be replaced at runtime, and sendEvaluateCard1 reads whatever value it holds at call
     * time.
     */
    public static String EVALUATE_CARD1_JSON =
            "{\n" +
                    "    \"type\": \"standard_evaluate_card1\",\n" +
                    "    \"bus_scene\": \"test\",\n" +
                    "    \"title\": \"请对我的服务做出评价，谢谢！\",\n" +
                    "    \"status\": 0,\n" +
                    "    \"extra\": \"\",\n" +
                    "    \"options\": [\n" +
                    "        {\n" +
                    "            \"title\": \"满意\",\n" +
                    "            \"idx\": 0,\n" +
                    "            \"labels\": [\n" +
                    "                \"态度不错\",\n" +
                    "                \"响应迅速\"\n" +
                    "            ],\n" +
                    "            \"level\": 0,\n" +
                    "            \"remark_info\": {\n" +
                    "                \"required\": 1,\n" +
                    "                \"max_count\": 140\n" +
                    "            }\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\": \"一般\",\n" +
                    "            \"idx\": 1,\n" +
                    "            \"labels\": [\n" +
                    "                \"态度还行\",\n" +
                    "                \"无响应\",\n" +
                    "                \"解决问题\"\n" +
                    "            ],\n" +
                    "            \"level\": 1,\n" +
                    "            \"remark_info\": {\n" +
                    "                \"required\": 1,\n" +
                    "                \"max_count\": 140\n" +
                    "            }\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\": \"不满意\",\n" +
                    "            \"idx\": 2,\n" +
                    "            \"labels\": [\n" +
                    "                \"态度恶劣\",\n" +
                    "                \"无响应\",\n" +
                    "                \"未解决问题\"\n" +
                    "            ],\n" +
                    "            \"level\": 2,\n" +
                    "            \"remark_info\": {\n" +
                    "                \"required\": 1,\n" +
                    "                \"max_count\": 140\n" +
                    "            }\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";

    /**
     * Five options used by sendStoredCard1. idx runs 0 to 4 while level runs 4 down to 0, so
     * display order is the reverse of level order: "非常满意" has idx 4 and level 0. Like the field
     * above, it is mutable.
     */
    public static String EVALUATE_CARD1_ALT_JSON = "{\n" +
            "    \"type\": \"standard_evaluate_card1\",\n" +
            "    \"bus_scene\": \"test\",\n" +
            "    \"title\": \"请对我的服务做出评价，谢谢！\",\n" +
            "    \"status\": 0,\n" +
            "    \"extra\": \"\",\n" +
            "    \"options\": [\n" +
            "        {\n" +
            "            \"title\": \"极其恶劣\",\n" +
            "            \"idx\": 0,\n" +
            "            \"labels\": [\n" +
            "                \"态度不好\",\n" +
            "                \"无响应\"\n" +
            "            ],\n" +
            "            \"level\": 4,\n" +
            "            \"remark_info\": {\n" +
            "                \"required\": 1,\n" +
            "                \"max_count\": 140\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"恶劣\",\n" +
            "            \"idx\": 1,\n" +
            "            \"labels\": [\n" +
            "                \"态度还行\",\n" +
            "                \"无响应\",\n" +
            "                \"不解决问题\"\n" +
            "            ],\n" +
            "            \"level\": 3,\n" +
            "            \"remark_info\": {\n" +
            "                \"required\": 1,\n" +
            "                \"max_count\": 140\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"一般\",\n" +
            "            \"idx\": 2,\n" +
            "            \"labels\": [\n" +
            "                \"态度还行\",\n" +
            "                \"无响应\",\n" +
            "                \"解决问题\"\n" +
            "            ],\n" +
            "            \"level\": 2,\n" +
            "            \"remark_info\": {\n" +
            "                \"required\": 1,\n" +
            "                \"max_count\": 140\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"满意\",\n" +
            "            \"idx\": 3,\n" +
            "            \"labels\": [\n" +
            "                \"态度还行\",\n" +
            "                \"响应快\",\n" +
            "                \"解决问题\"\n" +
            "            ],\n" +
            "            \"level\": 1,\n" +
            "            \"remark_info\": {\n" +
            "                \"required\": 1,\n" +
            "                \"max_count\": 140\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"非常满意\",\n" +
            "            \"idx\": 4,\n" +
            "            \"labels\": [\n" +
            "                \"态度很好\",\n" +
            "                \"响应快速\",\n" +
            "                \"解决问题\"\n" +
            "            ],\n" +
            "            \"level\": 0,\n" +
            "            \"remark_info\": {\n" +
            "                \"required\": 1,\n" +
            "                \"max_count\": 140\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * 《基础评价卡片》
     */
    public static void sendEvaluateCard1(int clientIndex, ShopParams shopParams, int msgType, String userID,
                                         int userType) {
        // A new card object is made on every call, so sends never share decoded state.
        IMEvaluationCard1Msg card1Msg = new IMEvaluationCard1Msg();
        // If the template fails to parse or decode, the exception is only printed and the message
        // is still sent.
        try {
            card1Msg.decode(new JSONObject(EVALUATE_CARD1_JSON));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Identifies the receiver: mUserId takes the user id and mUserSource takes the caller's
        // userType.
        Message.MessageUserInfo threeParamsUserInfo = new Message.MessageUserInfo();
        threeParamsUserInfo.mUserId = userID;
        threeParamsUserInfo.mUserSource = userType;
        // at(clientIndex) selects which client instance sends, and shopParams scopes the message
        // manager. The remaining three arguments are always an empty string and two nulls.
        WChatClient.at(clientIndex).getMessageManager(shopParams)
                .sendIMMsg(msgType, card1Msg, "", threeParamsUserInfo, null, null);
    }

    /**
     * 《基础评价卡片》
     */
    public static void sendStoredCard1(int clientIndex, ShopParams shopParams, int msgType, String userID,
                                         int userType) {
        // Same flow as sendEvaluateCard1, but it decodes the five-option EVALUATE_CARD1_ALT_JSON.
        IMEvaluationCard1Msg card1Msg = new IMEvaluationCard1Msg();
        try {
            card1Msg.decode(new JSONObject(EVALUATE_CARD1_ALT_JSON));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message.MessageUserInfo threeParamsUserInfo = new Message.MessageUserInfo();
        threeParamsUserInfo.mUserId = userID;
        threeParamsUserInfo.mUserSource = userType;
        WChatClient.at(clientIndex).getMessageManager(shopParams)
                .sendIMMsg(msgType, card1Msg, "", threeParamsUserInfo, null, null);
    }

    /**
     * 《进阶评价卡片》
     */
    public static void sendEvaluateCard2(int clientIndex, ShopParams shopParams, int msgType, String userID,
                                         int userType) {
        // Uses the card2 message type, so the template must have the card2 shape with dimensions
        // rather than options.
        IMEvaluationCard2Msg card2Msg = new IMEvaluationCard2Msg();
        try {
            card2Msg.decode(new JSONObject(CARD2_TEMPLATE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message.MessageUserInfo threeParamsUserInfo = new Message.MessageUserInfo();
        threeParamsUserInfo.mUserId = userID;
        threeParamsUserInfo.mUserSource = userType;
        WChatClient.at(clientIndex).getMessageManager(shopParams)
                .sendIMMsg(msgType, card2Msg, "", threeParamsUserInfo, null, null);
    }

    /**
     * A final, two-option variant (idx and level 0 and 1), read only by sendCachedCard1.
     */
    public final static String CARD1_TEMPLATE =
            "{\n" +
                    "    \"type\": \"standard_evaluate_card1\",\n" +
                    "    \"bus_scene\": \"test\",\n" +
                    "    \"title\": \"请对我的服务做出评价，谢谢！\",\n" +
                    "    \"status\": 0,\n" +
                    "    \"extra\": \"\",\n" +
                    "    \"options\": [\n" +
                    "        {\n" +
                    "            \"title\": \"满意\",\n" +
                    "            \"idx\": 0,\n" +
                    "            \"labels\": [\n" +
                    "                \"态度不错\",\n" +
                    "                \"响应迅速\"\n" +
                    "            ],\n" +
                    "            \"level\": 0,\n" +
                    "            \"remark_info\": {\n" +
                    "                \"required\": 1,\n" +
                    "                \"max_count\": 140\n" +
                    "            }\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\": \"不满意\",\n" +
                    "            \"idx\": 1,\n" +
                    "            \"labels\": [\n" +
                    "                \"态度恶劣\",\n" +
                    "                \"无响应\",\n" +
                    "                \"未解决问题\"\n" +
                    "            ],\n" +
                    "            \"level\": 1,\n" +
                    "            \"remark_info\": {\n" +
                    "                \"required\": 1,\n" +
                    "                \"max_count\": 140\n" +
                    "            }\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";

    /**
     * Instead of per-option labels, it lists two dimensions (idx 0 and 1) and a single remark_info
     * for the whole card.
     */
    public final static String CARD2_TEMPLATE =
            "{\n" +
                    "    \"type\": \"standard_evaluate_card2\",\n" +
                    "    \"bus_scene\": \"test\",\n" +
                    "    \"title\": \"请对我的服务做出评价，谢谢！\",\n" +
                    "    \"status\": 0,\n" +
                    "    \"extra\": \"\",\n" +
                    "    \"dimensions\": [\n" +
                    "        {\n" +
                    "            \"title\": \"服务态度\",\n" +
                    "            \"idx\": 0\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"title\": \"业务能力\",\n" +
                    "            \"idx\": 1\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"remark_info\": {\n" +
                    "        \"required\": 1,\n" +
                    "        \"max_count\": 140\n" +
                    "    }\n" +
                    "}";


    /**
     * Unlike the other senders, this does not go through the chat client. It sends an HTTP request
     * to the IM server's card-test endpoint, with data as the JSON body.
     */
    public static void sendCardTest(
            final String fromUserId,
            int fromUserSource,
            final String toUserId,
            int toUserSource,
            final String data) {

        String url = getServerUrl() + "/imutil/cardtest?sender_id="+fromUserId+"&sender_source="+fromUserSource+"&to_id="+toUserId+"&to_source="+toUserSource;
        JSONObject jsonObject = new JSONObject();
        // If data is null or not valid JSON, the exception is ignored and the empty object from
        // the line above is sent instead.
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e){}
        FormRequest formRequest = new FormRequest(1, url, jsonObject, new TextResponseListener() {
            @Override
            public void onFailure(String msg) {
                // The concatenation turns a null message into the text "null" rather than failing.
                ToastUtil.showToastText(""+msg);
            }

            @Override
            public void onSuccess(String response) {
                // The raw response is logged at error level under TAG before it is parsed.
                Log.e(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when error_code is missing, so a JSON reply without that
                    // key still counts as a success.
                    int errCode = jsonObject.optInt("error_code");
                    String errMsg = jsonObject.optString("error_msg");
                    if(errCode == 0){
                        ToastUtil.showToastText("发送成功");
                    } else {
                        ToastUtil.showToastText("发送失败");
                    }
                } catch (Exception e){
                    ToastUtil.showToastText("发送失败");
                }
            }
        });
        // The request only runs once it is added to the shared DownloadManager instance, which
        // then calls the listener above.
        DownloadManager.getInstance().add(formRequest);
    }

    /**
     * 《基础评价卡片》
     */
    public static void sendCachedCard1(int clientIndex, ShopParams shopParams, int msgType, String userID,
                                       int userType) {
        // Same flow as sendEvaluateCard1, but with the final two-option CARD1_TEMPLATE.
        IMEvaluationCard1Msg card1Msg = new IMEvaluationCard1Msg();
        try {
            card1Msg.decode(new JSONObject(CARD1_TEMPLATE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message.MessageUserInfo threeParamsUserInfo = new Message.MessageUserInfo();
        threeParamsUserInfo.mUserId = userID;
        threeParamsUserInfo.mUserSource = userType;
        WChatClient.at(clientIndex).getMessageManager(shopParams)
                .sendIMMsg(msgType, card1Msg, "", threeParamsUserInfo, null, null);
    }
}
