package com.dortefen.wvrchat.command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM "ORDERINFO" command of a VR order: "delivery" offers the order to this broker,
 * "timeout", "cancel" and "finish" end it.
 */
public class WVROrderCommand {
    private String orderId = "";
    private String orderType = "";
    private String commandType = "";
    private String rtcScene = "";
    private String businessInfo = "";
    private String creatorId = "";
    private int creatorSource = -1;
    private boolean master;

    /** Null when the JSON is not an order command. */
    public static WVROrderCommand parseOrderCommand(String json) {
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            WVROrderCommand command = new WVROrderCommand();
            command.orderId = data.getString("order_id");
            command.orderType = data.optString("order_type");
            command.commandType = data.optString("cmd_type");
            command.rtcScene = data.optString("rtc_scene");
            command.businessInfo = data.optString("business_info");
            command.creatorId = data.optString("user_id");
            command.creatorSource = data.optInt("user_source", -1);
            command.master = data.optInt("master") == 1;
            return command;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The status in the server's order query reply ({"order_id":..,"status":1}); -1 if unreadable. */
    public static int parseOrderStatusFromOrderJSON(String json) {
        try {
            return new JSONObject(json).getInt("status");
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCommandType() {
        return commandType;
    }

    public String getRTCScene() {
        return rtcScene;
    }

    public String getBusinessInfo() {
        return businessInfo;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getCreatorSource() {
        return creatorSource;
    }

    public boolean isMaster() {
        return master;
    }
}
