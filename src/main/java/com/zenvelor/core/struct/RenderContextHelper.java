/*
 * Singleton with no state of its own that performs every write to a RenderContext's
 * package-private fields. Every method returns without effect when the context is null. Most
 * setters assign directly, but setNextTimestamp and setRenderAbsoluteTime add to the current
 * value, while setNextTimestampToSeekTime and setSeekAbsoluteTime overwrite it. This keeps
 * per-frame advancing and seeking as separate calls.
 */
package com.zenvelor.core.struct;

import java.util.HashMap;

public class RenderContextHelper {

    private RenderContextHelper() {
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no lazy check.
     */
    private static final RenderContextHelper sInstance = new RenderContextHelper();

    /**
     * lock is only checked for null. Any non-null object returns the same shared instance.
     */
    public static synchronized RenderContextHelper getInstance(Object lock) {
        if (lock == null) {
            throw new NullPointerException("object can not be null when get instance");
        }
        return sInstance;
    }

    public void clear(RenderContext renderContext) {
        if (renderContext == null) {
            return;
        }
        renderContext.clear();
    }

    /**
     * group must be one of RenderContext's texture types; otherwise get returns null and remove
     * throws NullPointerException.
     */
    public void clearTexture(RenderContext renderContext, String group, String key) {
        if (renderContext == null) {
            return;
        }
        HashMap<String, TextureBundle> map = renderContext.textures.get(group);
        map.remove(key);
    }

    /**
     * Empties one group but keeps its map, so later setTexture calls on that group still work.
     * Unknown group names are ignored.
     */
    public void clearTexture(RenderContext renderContext, String groupName) {
        if (renderContext == null) {
            return;
        }
        HashMap<String, TextureBundle> map = renderContext.textures.get(groupName);
        if (map != null) {
            map.clear();
        }
    }

    public void setActionIndex(RenderContext renderContext, int actionIndex) {
        if (renderContext == null) {
            return;
        }
        renderContext.actionIndex = actionIndex;
    }

    public void setActionSize(RenderContext renderContext, int actionSize) {
        if (renderContext == null) {
            return;
        }
        renderContext.actionSize = actionSize;
    }

    /**
     * Stores under the empty id, the same key that RenderContext.getDefaultTexture() reads.
     */
    public void setDefaultTexture(RenderContext renderContext, TextureBundle bundle) {
        setDefaultTexture(renderContext, bundle, "");
    }

    public void setDefaultTexture(RenderContext renderContext, TextureBundle bundle, String ImgId) {
        setTexture(renderContext, RenderContext.TEXTURE_TYPE_DEFAULT, ImgId, bundle);
    }

    public void setDeltaTime(RenderContext renderContext, long deltaTime) {
        if (renderContext == null) {
            return;
        }
        renderContext.deltaTime = deltaTime;
    }

    public void setLastTimestamp(RenderContext renderContext, long lastTimestamp) {
        if (renderContext == null) {
            return;
        }
        renderContext.lastTimestamp = lastTimestamp;
    }

    /**
     * Adds to nextTimestamp instead of replacing it. Starting from 0, calls with 40 and then 40
     * leave it at 80. stop resets it to 0.
     */
    public void setNextTimestamp(RenderContext renderContext, long timestamp) {
        if (renderContext == null) {
            return;
        }
        renderContext.nextTimestamp += timestamp;
    }

    /**
     * Overwrites nextTimestamp. After a seek to 3000 it holds 3000, and later setNextTimestamp
     * calls add from there.
     */
    public void setNextTimestampToSeekTime(RenderContext renderContext, long timestamp) {
        if (renderContext == null) {
            return;
        }
        renderContext.nextTimestamp = timestamp;
    }

    public void setOutputHeight(RenderContext renderContext, int outputHeight) {
        if (renderContext == null) {
            return;
        }
        renderContext.outputHeight = outputHeight;
    }

    public void setOutputWidth(RenderContext renderContext, int outputWidth) {
        if (renderContext == null) {
            return;
        }
        renderContext.outputWidth = outputWidth;
    }

    public void setRawDegree(RenderContext renderContext, int degree) {
        if (renderContext == null) {
            return;
        }
        renderContext.curRawDegree = degree;
    }

    public void setRawHeight(RenderContext renderContext, int height) {
        if (renderContext == null) {
            return;
        }
        renderContext.curRawHeight = height;
    }

    public void setRawWidth(RenderContext renderContext, int width) {
        if (renderContext == null) {
            return;
        }
        renderContext.curRawWidth = width;
    }

    /**
     * The first call replaces the -1 marker and later calls add to it: calls with 33, 33 and 34
     * leave 33, 66 and 100. A first call with 0 stores 0, which ends the fallback to timestamp.
     */
    public void setRenderAbsoluteTime(RenderContext renderContext, long absoluteTime) {
        if (renderContext == null) {
            return;
        }
        if (renderContext.absoluteRenderDur == -1) {
            renderContext.absoluteRenderDur = absoluteTime;
        } else {
            renderContext.absoluteRenderDur += absoluteTime;
        }
    }

    /**
     * Overwrites the value even when it is already set. Passing -1 restores the fallback to
     * timestamp in getRenderAbsoluteDur.
     */
    public void setSeekAbsoluteTime(RenderContext renderContext, long absoluteTime) {
        //force to set absolute time
        if (renderContext == null) {
            return;
        }
        renderContext.absoluteRenderDur = absoluteTime;
    }

    public void setStageIndex(RenderContext renderContext, int stageIndex) {
        if (renderContext == null) {
            return;
        }
        renderContext.stageIndex = stageIndex;
    }

    public void setStageSize(RenderContext renderContext, int stageSize) {
        if (renderContext == null) {
            return;
        }
        renderContext.stageSize = stageSize;
    }

    /**
     * A null bundle is ignored, so a miss is never stored. type must be one of the TEXTURE_TYPES;
     * otherwise get(type) is null and put throws. Putting the same id again replaces the earlier
     * bundle.
     */
    public void setTexture(RenderContext renderContext, String type, String ImgId, TextureBundle bundle) {
        if (renderContext == null || bundle == null) {
            return;
        }
        renderContext.textures.get(type).put(ImgId, bundle);
    }

    public void setTimestamp(RenderContext renderContext, long timestamp) {
        if (renderContext == null) {
            return;
        }
        renderContext.timestamp = timestamp;
    }

    public void stop(RenderContext renderContext) {
        if (renderContext == null) {
            return;
        }
        renderContext.stop();
    }
}
