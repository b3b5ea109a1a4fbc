/*
 * Builds the invitation JSON that chat messages carry as their refer, and recovers one from recent
 * history. buildInvitationJson makes a new invitation with role 1, the device's flow source and an
 * optional category. fetchHistoryRefers loads up to 10 history messages and picks the last one
 * that carries a refer. It flips that refer's role when another user sent the message, or swaps in
 * the given scene when the current user sent it, and then hands the string to the callback.
 */
package app.im;

import io.reactivex.rxjava3.core.Observable;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.parse.message.Message;

import app.util.DeviceInfo;

import java.util.List;

/**
 * 邀请信息处理助手类，统一管理
 */

public class InvitationHelper {

    /**
     * A null scene leaves any existing scene key untouched.
     */
    public static void putSceneIfPresent(String scene, JSONObject invitation) {
        if (scene != null)
            invitation.put("scene", scene);
    }

    public static void putScene(String scene, JSONObject invitation) {
        putSceneIfPresent(scene, invitation);
    }

    /**
     * For cateid 5 and a null scene, the invitation holds role "1", a flow_source with the channel
     * and device id, rootcateid "1" and cateid "5". A cateid of -1 drops both category keys.
     */
    public static String buildInvitationJson(int bcateId, int cateid, String scene) {

        JSONObject flowSource = new JSONObject(4);
        flowSource.put("channel_id", DeviceInfo.channel);
        flowSource.put("product_id", "1");
        flowSource.put("IMEI", DeviceInfo.deviceId);
        flowSource.put("IMEI_extend", DeviceInfo.deviceId);

        JSONObject invitation = new JSONObject();
        putSceneIfPresent(scene, invitation);
        invitation.put("role", "1");
        invitation.put("flow_source", flowSource);
        if (cateid != -1) {
            invitation.put("rootcateid", "1");
            invitation.put("cateid", String.valueOf(cateid));
        }

        JSONObject invitationJson = new JSONObject(1);
        invitationJson.put("invitation", invitation);
        return invitationJson.toString();
    }

    public interface InvitationCallback {
        void done(String invitationJson);
    }

    /**
     * The listener receives the derived refer, or an empty string when no loaded message has a
     * refer or parsing fails before any value is set.
     */
    public static void fetchHistoryRefers(String userId, final int source, int talkId, final InvitationCallback listener, final String scene) {
        // get message
        MessageManager.getInstance().getHistoryAsync(userId, source, -1L, 10,
                new MessageManager.GetHistoryMsgCb() {

                    // Result slot shared by done and resetRefer; done resets it to empty before
                    // each scan.
                    public String refer;

                    // true if the message carries a refer
                    private boolean hasRefer(Message m) {
                        String msgRefer = m.getRefer();
                        return !TextUtils.isEmpty(msgRefer);
                    }

                    // derive the local refer from the message's refer
                    private void resetRefer(String scene, Message message) {
                        try {
                            // Messages from another user have their role flipped: "1" becomes "2",
                            // and any other non-empty role, such as "2", becomes "1".
                            if (!TextUtils.equals(message.mSenderInfo.mUserId, ClientManager.getInstance().getUserId())) {
                                JSONObject refJson = JSON.parseObject(message.getRefer());
                                JSONObject jsonObject = refJson.getJSONObject("invitation");

                                if (null != jsonObject) {
                                    // 判断invitation消息的role，1则填2，否则填1
                                    String role = jsonObject.getString("role");
                                    if (!TextUtils.isEmpty(role)) {
                                        jsonObject.put("role", "1".equals(role) ? "2" : "1");
                                    }
                                }
                                refer = JSON.toJSONString(refJson);
                            } else {
                                // 自身发送的消息直接使用原 refer
                                refer = message.getRefer();
                                // 如果传入了scene，则替换掉消息中的scene
                                if (scene != null){
                                    // A scene given by the caller replaces the one in the
                                    // invitation; without an invitation object, the refer is
                                    // serialized again unchanged.
                                    JSONObject refJson = JSON.parseObject(message.getRefer());
                                    JSONObject jsonObject = refJson.getJSONObject("invitation");
                                    if (jsonObject != null){
                                        putScene(scene, jsonObject);
                                        refJson.put("invitation",jsonObject);
                                    }
                                    refer = JSON.toJSONString(refJson);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors are swallowed. If refer was already set to the raw
                            // message refer before the failure it keeps that value, and otherwise
                            // it stays empty.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void done(int code, String errInfo, List<Message> messageList) {
                        refer = "";
                        if (messageList != null && !messageList.isEmpty()) {
                            // fromIterable with no scheduler runs synchronously, so refer is final
                            // before the listener is called; lastElement keeps the last matching
                            // message in list order.
                            Observable.fromIterable(messageList).take(10L).filter(message -> hasRefer(message)).lastElement().subscribe(message -> resetRefer(scene, message));
                        }

                        if (listener != null)
                            listener.done(refer);
                    }

                });

    }


}
