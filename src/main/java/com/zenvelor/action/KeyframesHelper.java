package com.zenvelor.action;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The animations of one action: each animated parameter ("blur_size", "anchor", ...) has an
 * interpolator, made by name, over its keyframes; times count from the marked start point.
 */
public class KeyframesHelper {
    private static final String DEFAULT_INTERPOLATOR = "LinearInterpolator";
    private final JSONObject mAnimationJson;
    private final HashMap<String, BaseInterpolator> mInterpolators = new HashMap<>();
    private long mMarkedStartPoint;

    public KeyframesHelper(JSONObject animationJson) {
        mAnimationJson = animationJson;
    }

    public void parseKeyframes(String type) throws Exception {
        JSONObject json = mAnimationJson.getJSONObject(type);
        String name = JsonUtil.getParameterFromJson(json, "interpolator", DEFAULT_INTERPOLATOR);
        BaseInterpolator interpolator = EntityGeneratorProtocol.generateEntity(name, new Object[]{json});
        mInterpolators.put(type, interpolator);
    }

    public void updateMarkedStartPoint(long startPoint) {
        mMarkedStartPoint = startPoint;
    }

    /**
     * The parameter's values at the frame being rendered; null when it is not animated.
     */
    public double[] getKeyframes(String type, RenderContext context) {
        BaseInterpolator interpolator = mInterpolators.get(type);
        if (interpolator == null) {
            return null;
        }
        return interpolator.getValue(context.getRenderAbsoluteDur() - mMarkedStartPoint);
    }

    public void release() {
        mInterpolators.clear();
    }
}
