package com.zenvelor.action;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives an animated parameter's values at a time from its keyframes:
 * {"interpolator": name, "keyframes": [{"time": ms, "value": [v, ...]}, ...]}, times rising.
 */
public abstract class BaseInterpolator {
    protected Keyframes keyframes;

    public BaseInterpolator(JSONObject inputJson) throws Exception {
        JSONArray frames = inputJson.getJSONArray("keyframes");
        if (frames.length() > 0) {
            keyframes = new Keyframes(frames);
        }
    }

    /**
     * The values at a time since the animation started; null when there are none.
     */
    public abstract double[] getValue(long timestamp);

    public static class Keyframes {
        private final long[] mKeys;
        private final double[][] mValues;
        private final int mValueSize;

        Keyframes(JSONArray frames) throws Exception {
            int n = frames.length();
            mKeys = new long[n];
            mValues = new double[n][];
            int size = Integer.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                JSONObject frame = frames.getJSONObject(i);
                mKeys[i] = frame.getLong("time");
                JSONArray value = frame.getJSONArray("value");
                mValues[i] = new double[value.length()];
                for (int j = 0; j < value.length(); j++) {
                    mValues[i][j] = value.getDouble(j);
                }
                size = Math.min(size, value.length());
            }
            mValueSize = size;
        }

        public long[] getKeys() {
            return mKeys;
        }

        public double[][] getValues() {
            return mValues;
        }

        public int getValueSize() {
            return mValueSize;
        }

        public long getFirstKey() {
            return mKeys[0];
        }

        public long getLastKey() {
            return mKeys[mKeys.length - 1];
        }

        public double[] getFirstValues() {
            return mValues[0];
        }

        public double[] getLastValues() {
            return mValues[mValues.length - 1];
        }
    }
}
