/*
 * Action parsed from JSON that carries a volume level; every render lifecycle callback is empty,
 * so it only holds parsed data.
 */
package com.zenvelor.timeline;

import android.text.TextUtils;

import com.zenvelor.action.BaseAction;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.JsonUtil;

import org.json.JSONObject;

public class VolumeAction extends BaseAction {

    protected float volume;

    @Override
    public void onAdded(RenderContext context) {

    }

    @Override
    public void onRemoved(RenderContext context) {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onRender(RenderContext context) {

    }

    @Override
    public void onReleased() {

    }

    public VolumeAction(JSONObject actionJson) throws Exception {
        super(actionJson);
        // Runs after the base constructor, so volume is set only once super has finished with the
        // JSON.
        parseVolume(actionJson);
    }

    @Override
    public void parseAction(JSONObject jActionObj) throws Exception {

        // A missing or empty "id" throws a CodeMessageException and aborts construction.
        actionId = JsonUtil.getParameterFromJson(jActionObj, "id", "");
        if (TextUtils.isEmpty(actionId)) {
            throw new CodeMessageException(131330,
                    "actionId不可为空");
        }
    }

    @Override
    public void parseInput(JSONObject jInputObj) throws Exception {
        // input_type defaults to "music", and any value other than "music" or "stage" throws;
        // input_id may be left empty.
        inputType = JsonUtil.getParameterFromJson(jInputObj, "input_type", "music");
        if (!("music".equals(inputType) || "stage".equals(inputType))) {
            throw new CodeMessageException(131334, "输入类型非法");
        }
        inputId = JsonUtil.getParameterFromJson(jInputObj, "input_id", "");
    }

    public void parseVolume(JSONObject jActionObj) throws Exception {
        // A missing "volume" key yields 1.0.
        volume = JsonUtil.getParameterFromJson(jActionObj, "volume", new Float(1.0f));
    }
}
