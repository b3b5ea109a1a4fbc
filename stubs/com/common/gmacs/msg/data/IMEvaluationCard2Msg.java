package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.evaluation.BaseEvaluationDimension;
import com.common.gmacs.parse.evaluation.EvaluationCard2Result;
import com.common.gmacs.parse.evaluation.EvaluationCard2Temporary;
import com.common.gmacs.parse.evaluation.RemarkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's "standard_evaluate_card2" content (closed SDK com.common.gmacs): a score per dimension and one remark. */
public class IMEvaluationCard2Msg extends IMMessage {
    public String mTitle;
    public String mBusScene;
    /** 0: not evaluated yet. */
    public int mStatus;
    public ArrayList<BaseEvaluationDimension> mDimensions = new ArrayList<>();
    public RemarkInfo mRemarkInfo = new RemarkInfo();
    public EvaluationCard2Result mEvaluationResult;
    public transient EvaluationCard2Temporary mTemporary = new EvaluationCard2Temporary();

    public IMEvaluationCard2Msg() {
        super("standard_evaluate_card2");
    }

    /** Fills the card from its JSON form (type, bus_scene, title, status, extra, dimensions, remark_info). */
    public void decode(JSONObject json) {
        mBusScene = json.optString("bus_scene");
        mTitle = json.optString("title");
        mStatus = json.optInt("status");
        extra = json.optString("extra");
        mDimensions.clear();
        JSONArray dims = json.optJSONArray("dimensions");
        for (int i = 0; dims != null && i < dims.length(); i++) {
            BaseEvaluationDimension d = new BaseEvaluationDimension();
            d.mTitle = dims.optJSONObject(i).optString("title");
            d.mIndex = dims.optJSONObject(i).optInt("idx");
            mDimensions.add(d);
        }
        JSONObject remark = json.optJSONObject("remark_info");
        if (remark != null) {
            mRemarkInfo.mRequired = remark.optInt("required");
            mRemarkInfo.mMaxCount = remark.optInt("max_count");
        }
    }

    @Override
    public String getPlainText() {
        return "[评价]" + (mTitle == null ? "" : mTitle);
    }
}
