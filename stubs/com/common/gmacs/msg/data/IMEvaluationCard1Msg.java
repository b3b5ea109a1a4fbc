package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.evaluation.EvaluationCard1Result;
import com.common.gmacs.parse.evaluation.EvaluationCard1Temporary;
import com.common.gmacs.parse.evaluation.EvaluationOption;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's "standard_evaluate_card1" content (closed SDK com.common.gmacs): pick one option, with labels and a remark. */
public class IMEvaluationCard1Msg extends IMMessage {
    public String mTitle;
    public String mBusScene;
    /** 0: not evaluated yet. */
    public int mStatus;
    public ArrayList<EvaluationOption> mEvaluationOptions = new ArrayList<>();
    public EvaluationCard1Result mEvaluationResult;
    public transient EvaluationCard1Temporary mTemporary = new EvaluationCard1Temporary();

    public IMEvaluationCard1Msg() {
        super("standard_evaluate_card1");
    }

    /** Fills the card from its JSON form (type, bus_scene, title, status, extra, options). */
    public void decode(JSONObject json) {
        mBusScene = json.optString("bus_scene");
        mTitle = json.optString("title");
        mStatus = json.optInt("status");
        extra = json.optString("extra");
        mEvaluationOptions.clear();
        JSONArray options = json.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject o = options.optJSONObject(i);
            EvaluationOption option = new EvaluationOption();
            option.mTitle = o.optString("title");
            option.mIndex = o.optInt("idx");
            option.mLevel = o.optInt("level");
            JSONArray labels = o.optJSONArray("labels");
            for (int j = 0; labels != null && j < labels.length(); j++) {
                option.mLabels.add(labels.optString(j));
            }
            JSONObject remark = o.optJSONObject("remark_info");
            if (remark != null) {
                option.mRemarkInfo.mRequired = remark.optInt("required");
                option.mRemarkInfo.mMaxCount = remark.optInt("max_count");
            }
            mEvaluationOptions.add(option);
        }
    }

    @Override
    public String getPlainText() {
        return "[评价]" + (mTitle == null ? "" : mTitle);
    }
}
