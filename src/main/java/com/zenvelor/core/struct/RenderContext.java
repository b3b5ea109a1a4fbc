/*
 * Per-render state: output size, raw frame size and rotation, the timing fields for the current
 * frame, stage and action positions, and a two-level texture registry keyed by texture type and
 * then by image id. Fields are package-private and exposed only through public getters, so all
 * writes go through RenderContextHelper in the same package. stop resets the scalar fields; clear
 * also empties every texture group but keeps one map for each known type.
 */
package com.zenvelor.core.struct;

import java.util.HashMap;

public class RenderContext {
    public static final String TEXTURE_TYPE_ACTION = "action";
    public static final String TEXTURE_TYPE_STAGE = "stage";
    public static final String TEXTURE_TYPE_IMAGE = "image";
    public static final String TEXTURE_TYPE_GIF = "gif";
    public static final String TEXTURE_TYPE_TEXT = "text";
    public static final String TEXTURE_TYPE_INPUT = "input";
    public static final String TEXTURE_TYPE_TRANSIT = "transit";
    public static final String TEXTURE_TYPE_DEFAULT = "default";
    private static final String[] TEXTURE_TYPES = new String[]{
        TEXTURE_TYPE_DEFAULT, TEXTURE_TYPE_INPUT, TEXTURE_TYPE_STAGE,
        TEXTURE_TYPE_ACTION, TEXTURE_TYPE_IMAGE, TEXTURE_TYPE_GIF,
        TEXTURE_TYPE_TEXT, TEXTURE_TYPE_TRANSIT
    };

    /**
     * Linear scan over the eight fixed types. A null argument returns false, because equals is
     * called on the array entries rather than on the argument.
     */
    public static boolean isTypeAvailable(String type) {
        for (String t : TEXTURE_TYPES) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    int outputWidth = 0;
    int outputHeight = 0;
    int curRawWidth = 0;
    int curRawHeight = 0;
    int curRawDegree = 0;
    long lastTimestamp = 0L;
    long timestamp = 0L;
    long nextTimestamp = 0L;
    /** -1 means unset; getRenderAbsoluteDur then falls back to timestamp */
    long absoluteRenderDur = -1;
    long deltaTime = 0L;
    int stageIndex = 0;
    int stageSize = 0;
    int actionIndex = 0;
    int actionSize = 0;

    /**
     * After construction the outer map holds exactly one inner map for each entry of
     * TEXTURE_TYPES, because clear creates any that are missing. A type outside that list gets
     * null at the outer level.
     */
    final HashMap<String, HashMap<String, TextureBundle>> textures = new HashMap<String, HashMap<String, TextureBundle>>();
    /**
     * Sentinel with textureId -1 and zero size, returned for any lookup miss so callers can test
     * textureId instead of checking for null.
     */
    private final TextureBundle mNoImage = new TextureBundle(-1, 0, 0, 0);

    public RenderContext() {
        super();
        // Creating the per-type maps here means that get and put on any known type never meet a
        // null group.
        clear();
    }

    public void clear() {
        stop();
        HashMap<String, TextureBundle> map;
        for (String type : TEXTURE_TYPES) {
            map = textures.get(type);
            if (map == null) {
                textures.put(type, new HashMap<String, TextureBundle>());
            } else {
                map.clear();
            }
        }
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public int getActionSize() {
        return actionSize;
    }

    public int getCurRawDegree() {
        return curRawDegree;
    }

    public int getCurRawHeight() {
        return curRawHeight;
    }

    public int getCurRawWidth() {
        return curRawWidth;
    }

    public TextureBundle getDefaultTexture() {
        // Uses the empty id, the same key that RenderContextHelper's three-argument
        // setDefaultTexture (RenderContext, TextureBundle) stores under.
        return getDefaultTexture("");
    }

    public TextureBundle getDefaultTexture(String ImgId) {
        return getTexture(TEXTURE_TYPE_DEFAULT, ImgId);
    }

    public long getDeltaTime() {
        return deltaTime;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public long getNextTimestamp() {
        return nextTimestamp;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    /**
     * Example: with absoluteRenderDur unset (-1) and timestamp at 500, this returns 500. Once
     * absoluteRenderDur is 1200, it returns 1200 whatever timestamp holds.
     */
    public long getRenderAbsoluteDur() {
        return absoluteRenderDur == -1 ? timestamp : absoluteRenderDur;
    }

    public int getStageIndex() {
        return stageIndex;
    }

    public int getStageSize() {
        return stageSize;
    }

    /**
     * For an unknown type, textures.get returns null and the resulting exception is caught.
     * Unknown types and unknown ids therefore both yield mNoImage rather than null.
     */
    public TextureBundle getTexture(String type, String ImgId) {
        TextureBundle texture = null;
        try {
            texture = textures.get(type).get(ImgId);
        } catch (Exception e) {
            return mNoImage;
        } catch (Throwable throwable) {
            return mNoImage;
        }

        if (texture == null) {
            texture = mNoImage;
        }

        return texture;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Leaves the textures untouched. Setting absoluteRenderDur back to -1 makes
     * getRenderAbsoluteDur follow timestamp again.
     */
    public void stop() {

        outputWidth = 0;
        outputHeight = 0;
        curRawWidth = 0;
        curRawHeight = 0;
        curRawDegree = 0;
        lastTimestamp = 0L;
        timestamp = 0L;
        absoluteRenderDur = -1;
        nextTimestamp = 0L;
        deltaTime = 0L;
        stageIndex = 0;
        stageSize = 0;
        actionIndex = 0;
        actionSize = 0;
    }
}
