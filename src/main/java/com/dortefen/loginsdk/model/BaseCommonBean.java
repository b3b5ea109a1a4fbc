package com.dortefen.loginsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common part of a passport answer: {code, msg, data:{..., action:{...}}}; code 0 is success.
 */
public abstract class BaseCommonBean implements IBaseCommonBeanAction {
    protected int code = -1;
    protected String msg;
    protected String jsonResult;
    protected ActionBean actionBean;

    @Override
    public void encode(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void decode(JSONObject json) {
        if (json == null) {
            return;
        }
        code = json.optInt("code", -1);
        msg = json.optString("msg");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            actionBean = ActionBean.decode(data.optJSONObject("action"));
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public ActionBean getActionBean() {
        return actionBean;
    }

    public boolean isSucc() {
        return code == 0;
    }
}
