/*
 * Turns a timestamp into a vector of values by interpolating linearly between the two keyframes
 * around it. Before the first key it returns the first values, and from the last key on it returns
 * the last values. The segment index found last time is kept in curIndex, so consecutive
 * timestamps in the same segment skip the search.
 */
package com.zenvelor.action;

import com.zenvelor.core.EntityGeneratorProtocol;

import org.json.JSONObject;

/**
 * 线性插值器
 */

public class LinearInterpolator extends BaseInterpolator {
    public static final String NAME = "LinearInterpolator";

    public LinearInterpolator(JSONObject inputJson) throws Exception {
        super(inputJson);
    }

    @Override
    public double[] getValue(long timestamp) {
        // Without keyframes there is nothing to interpolate, so the result is null.
        if (keyframes == null ) {
            return null;
        }
        if (timestamp < keyframes.getFirstKey()) {
            //小于最小值，取第一个
            return keyframes.getFirstValues();
        } else if (timestamp >= keyframes.getLastKey()) {
            //大于最大值，取最后一个
            return keyframes.getLastValues();
        } else {
            //在中间，时间戳不在上次的区间内时重新查找区间
            if (curIndex < 0
                || curIndex > keyframes.getKeys().length - 2
                || timestamp < keyframes.getKeys()[curIndex]
                || timestamp >= keyframes.getKeys()[curIndex + 1]) {
                findIndex(timestamp);
            }
            // No segment matched, as when the keys aren't ascending, so the result is null.
            if (curIndex < 0) {
                return null;
            }
            return doGetValue(timestamp);
        }
    }

    private void findIndex(long timestamp) {
        int tmpIndex = -1;
        // Segment i covers keys[i] up to but not including keys[i+1]; a pair of equal keys covers
        // nothing, so the chosen segment never has zero width.
        for (int i = 0; i < keyframes.getKeys().length - 1; i++) {
            if (timestamp >= keyframes.getKeys()[i] && timestamp < keyframes.getKeys()[i + 1]) {
                tmpIndex = i;
                break;
            }
        }
        curIndex = tmpIndex;
    }

    private double[] doGetValue(long timestamp) {
        double valueRatio;
        double[] result;
        // For example, keys 1000 and 2000 with values 0 and 10: timestamp 1250 gives ratio 0.25
        // and value 2.5.
        valueRatio = (double) (timestamp - keyframes.getKeys()[curIndex]) / (double) (keyframes.getKeys()[curIndex + 1] - keyframes.getKeys()[curIndex]);
        result = new double[keyframes.getValueSize()];
        for (int i = 0; i < keyframes.getValueSize(); i++) {
            double tmpStartValue = keyframes.getValues()[curIndex][i];
            double tmpEndValue = keyframes.getValues()[curIndex + 1][i];
            result[i] = tmpStartValue + (tmpEndValue - tmpStartValue) * valueRatio;
        }
        return result;
    }

    /**
     * -1 forces a search on the first call.
     */
    private int curIndex = -1;

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception{
            return (ENTITY) new LinearInterpolator((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            return null;
        }
    }

}
