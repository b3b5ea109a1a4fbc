package com.common.gmacs.msg;

import com.common.gmacs.msg.data.*;
import com.common.gmacs.parse.evaluation.BaseEvaluationDimension;
import com.common.gmacs.parse.evaluation.EvaluationDimensionResult;
import com.common.gmacs.parse.message.Message;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM core SDK's message content (closed SDK com.common.gmacs). Each show type has
 * its class; the content travels and is stored as JSON: its public fields plus "show_type".
 */
public abstract class IMMessage {
    /** Texts as strings, nested contents and JSON arrays as their own JSON text. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(CharSequence.class, new TypeAdapter<CharSequence>() {
                @Override
                public void write(JsonWriter out, CharSequence value) throws IOException {
                    out.value(value == null ? null : value.toString());
                }

                @Override
                public CharSequence read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return in.nextString();
                }
            })
            .registerTypeAdapter(BaseEvaluationDimension.class, (JsonDeserializer<BaseEvaluationDimension>) (json, type, ctx) ->
                    new Gson().fromJson(json, json.getAsJsonObject().has("mScore")
                            ? EvaluationDimensionResult.class : BaseEvaluationDimension.class))
            .registerTypeAdapterFactory(new TypeAdapterFactory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    if (type.getRawType() != IMMessage.class && type.getRawType() != JSONArray.class) {
                        return null;
                    }
                    final boolean content = type.getRawType() == IMMessage.class;
                    return (TypeAdapter<T>) new TypeAdapter<Object>() {
                        @Override
                        public void write(JsonWriter out, Object value) throws IOException {
                            out.value(value == null ? null : content ? ((IMMessage) value).encode() : value.toString());
                        }

                        @Override
                        public Object read(JsonReader in) throws IOException {
                            if (in.peek() == JsonToken.NULL) {
                                in.nextNull();
                                return null;
                            }
                            String s = in.nextString();
                            try {
                                return content ? decode(s) : new JSONArray(s);
                            } catch (JSONException e) {
                                return null;
                            }
                        }
                    };
                }
            })
            .create();
    private static final Map<String, Class<? extends IMMessage>> TYPES = new HashMap<>();

    static {
        TYPES.put("text", IMTextMsg.class);
        TYPES.put("image", IMImageMsg.class);
        TYPES.put("audio", IMAudioMsg.class);
        TYPES.put("video", IMVideoMsg.class);
        TYPES.put("file", IMFileMsg.class);
        TYPES.put("location", IMLocationMsg.class);
        TYPES.put("call", IMCallMsg.class);
        TYPES.put("tip", IMTipMsg.class);
        TYPES.put("universal_card1", IMUniversalCard1Msg.class);
        TYPES.put("universal_card2", IMUniversalCard2Msg.class);
        TYPES.put("universal_card3", IMUniversalCard3Msg.class);
        TYPES.put("universal_card4", IMUniversalCard4Msg.class);
        TYPES.put("universal_card5", IMUniversalCard5Msg.class);
        TYPES.put("universal_card6", IMUniversalCard6Msg.class);
        TYPES.put("universal_card7", IMUniversalCard7Msg.class);
        TYPES.put("default_contactinfo_card", IMDefaultContactInfoMsg.class);
        TYPES.put("provide_contactinfo_card", IMProvideCardContactInfoMsg.class);
        TYPES.put("shop_common_card", IMShopCommonCard1Msg.class);
        TYPES.put("msg_batch_forward_card", IMBatchForwardCardMsg.class);
        TYPES.put("standard_evaluate_card1", IMEvaluationCard1Msg.class);
        TYPES.put("standard_evaluate_card2", IMEvaluationCard2Msg.class);
        TYPES.put("operation_tip", IMGroupNotificationMsg.class);
        TYPES.put("auth_tip", IMGroupInviteNotificationMsg.class);
        TYPES.put("invitee_agreement", IMGroupInviteCardMsg.class);
        TYPES.put("modify_msg", IMModifyMsg.class);
        TYPES.put("req_friend", IMReqFriendMsg.class);
    }

    /** The message this content belongs to; set by the core. */
    public transient Message message;
    public String extra;
    public boolean isAIMsg;
    public String refer;
    /** "center" for a card shown in the middle of the chat (see IMCardLocation). */
    public String cardLocation;
    private final transient String showType;

    protected IMMessage(String showType) {
        this.showType = showType;
    }

    public String getShowType() {
        return showType;
    }

    /** The text that a talk list or a notification shows for this content. */
    public String getPlainText() {
        return "[" + showType + "]";
    }

    /** Whether the user is notified of this content when it arrives (chat content is). */
    public boolean isNotice() {
        return true;
    }

    public IMMessage copy() {
        return decode(encode());
    }

    public String encode() {
        JsonObject json = GSON.toJsonTree(this).getAsJsonObject();
        json.addProperty("show_type", showType);
        return json.toString();
    }

    /** The content of a stored or received JSON text; an unknown show type gives a text content. */
    public static IMMessage decode(String content) {
        try {
            JsonObject json = JsonParser.parseString(content).getAsJsonObject();
            String type = json.has("show_type") ? json.get("show_type").getAsString() : "";
            Class<? extends IMMessage> cls = TYPES.get(type);
            if (cls != null) {
                return GSON.fromJson(json, cls);
            }
        } catch (RuntimeException ignored) {
            // not JSON: shown as text
        }
        return new IMTextMsg(content, "");
    }
}
