package com.common.gmacs.core;

import com.common.gmacs.parse.captcha.Captcha2;
import com.common.gmacs.parse.evaluation.BaseEvaluationDimension;
import com.common.gmacs.parse.evaluation.EvaluationCard1Result;
import com.common.gmacs.parse.evaluation.EvaluationCard2Result;
import com.common.gmacs.parse.evaluation.EvaluationOptionResult;
import com.common.gmacs.parse.evaluation.EvaluationDimensionResult;
import com.common.gmacs.parse.message.Message;

import org.json.JSONArray;

/**
 * Stand-in for the IM core SDK's business manager (closed SDK com.common.gmacs): the captcha that
 * the IM service asks for before it takes more messages, file download checks and IM orders.
 */
public class BusinessManager {
    private final WChatClient client;

    BusinessManager(WChatClient client) {
        this.client = client;
    }

    public void getCaptcha2(final GetCaptcha2Cb cb) {
        Router.request(client, Router.json("op", "captcha_get"), (code, msg, data) -> {
            Captcha2 c = null;
            if (code == 0 && data != null) {
                c = new Captcha2();
                c.sessionId = data.optString("session_id");
                c.imageUrl = data.optString("image_url");
                c.level = data.optInt("level");
            }
            cb.onGetCaptcha2(code, msg, c);
        });
    }

    public void validateCaptcha2(int level, String sessionId, String answer, final ClientManager.CallBack cb) {
        Router.request(client, Router.json("op", "captcha_check", "session_id", sessionId, "answer", answer),
                (code, msg, data) -> cb.done(code, msg));
    }

    /** Asks whether a file of the IM service (by its URL) is still there for the receiver's source; 0 when it is. */
    public void checkFile(String fileName, String source, String url, final ClientManager.CallBack cb) {
        Router.check(client, url, cb);
    }

    public void grabIMOrder(String orderId, final GrabIMOrderCb cb) {
        Router.request(client, Router.json("op", "grab_order", "order_id", orderId), (code, msg, data) ->
                cb.onGrabIMOrder(code, msg, data == null ? null : data.toString()));
    }

    /** Sends the user's choice on a basic evaluation card message to the IM service. */
    public void commitEvaluationCard1Result(long msgId, Message.MessageUserInfo sender, Message.MessageUserInfo receiver,
                                            String showType, String busScene, EvaluationCard1Result result,
                                            final ClientManager.CallBack cb) {
        EvaluationOptionResult o = result.mSelectOption;
        Router.request(client, Router.json("op", "evaluate", "msg_id", msgId, "show_type", showType, "bus_scene", busScene,
                "to_id", sender.mUserId, "to_source", sender.mUserSource, "extra", result.mExtra,
                "option", o == null ? null : Router.json("idx", o.mIndex, "title", o.mTitle, "level", o.mLevel,
                        "remark", o.mRemark, "labels", new JSONArray(o.mLabels))), (code, msg, data) -> cb.done(code, msg));
    }

    /** Sends the user's evaluation of an evaluation card message to the IM service. */
    public void commitEvaluationCard2Result(long msgId, Message.MessageUserInfo sender, Message.MessageUserInfo receiver,
                                            String showType, String busScene, EvaluationCard2Result result,
                                            final ClientManager.CallBack cb) {
        JSONArray dims = new JSONArray();
        for (BaseEvaluationDimension d : result.mDimensions) {
            dims.put(Router.json("idx", d.mIndex, "title", d.mTitle,
                    "score", d instanceof EvaluationDimensionResult ? ((EvaluationDimensionResult) d).mScore : 0));
        }
        Router.request(client, Router.json("op", "evaluate", "msg_id", msgId, "show_type", showType, "bus_scene", busScene,
                "to_id", sender.mUserId, "to_source", sender.mUserSource, "remark", result.mRemark,
                "extra", result.mExtra, "dimensions", dims), (code, msg, data) -> cb.done(code, msg));
    }

    public interface GetCaptcha2Cb {
        void onGetCaptcha2(int code, String msg, Captcha2 captcha);
    }

    public interface GrabIMOrderCb {
        void onGrabIMOrder(int code, String msg, String data);
    }
}
