/*
 * Plays one GIF asset from the app's assets as a textured quad, one frame per drawGIF call.
 * parseInput reads the file path, the placement and the timeline start point, and setCoverTime
 * supplies the span the GIF should cover. onAdded opens the GIF and derives a fractional frame
 * step from that span. drawGIF then moves a float frame cursor, fetches that frame's bitmap,
 * uploads it to one reused GL texture and draws it. releaseResource, also run by onRemoved, frees
 * the GIF, the frame cache and the texture, so onAdded must run again before drawing.
 */
package com.zenvelor.action.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.OpenGlUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 将gif资源逐帧作为覆盖纹理绘制
 */
public class CoverImageLoader {
    private static final String JSON_KEY_RESOURCE = "resource";
    private static final String JSON_KEY_COMMON_PATH = "path";
    private static final String JSON_KEY_COMMON_INPUTS = "inputs";
    private static final String JSON_KEY_TIME_LINE ="timeline";
    private static final String BASE_X = "x";
    private static final String BASE_Y = "y";
    private static final String BASE_SCALE_WIDTH = "scale_width";
    private static final String BASE_SCALE_HEIGHT = "scale_height";
    private static final String BASE_ANCHOR_X = "anchor_x";
    private static final String BASE_ANCHOR_Y = "anchor_y";
    private static final String BASE_ANGLE = "angle";
    private static final String BASE_START_POINT = "start_point";
    private String path;
    private GifDrawable gifDrawable;

    private float scaleWight;
    private float scaleHeight;
    private float anchorX;
    private float anchorY;
    private float angle;
    private float posX;
    private float posY;
    long lastTimeStamp = -1;
    /**
     * Frame bitmaps keyed by frame index, filled only when the cover span is longer than the GIF,
     * where one frame is drawn on several successive calls.
     */
    private Map<Integer, Bitmap> mGifFrameMap;
    /**
     * Truncated to an int index when a frame is fetched, so a step below 1 holds a frame for
     * several draws.
     */
    private float currentId;
    private int textureId = -1;
    private int size;
    private int mLastFrameId = -1;
    private float coverDuration;
    private long startPoint;
    private boolean firstAdd = false;
    private float frameInterval =1;
    private boolean isReverse;
    public CoverImageLoader() {
        mGifFrameMap = new HashMap<>();
    }

    private void loadImages() {
        try {
            // The GIF is opened once; on an IOException gifDrawable stays null and onAdded returns
            // before computing the step.
            if (gifDrawable == null) {
                gifDrawable = new GifDrawable(AndroidGlobalResource.getApplication().getAssets(), path);
               size = gifDrawable.getNumberOfFrames();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void drawGIF(ShaderProgram program, float viewWidth, float viewHeight, long timeStamp) {
        try {
            // On the first draw after onAdded the direction is fixed. For example, startPoint
            // 1000, coverDuration 500 and timeStamp 1700 give 700 > 500, so playback runs
            // backwards from frame size - 1.
            if(firstAdd){
                 isReverse = timeStamp-startPoint>coverDuration;
                 currentId = isReverse? size-1 : 0;
                firstAdd = false;
            }
            else {
                // The cursor clamps at either end, so the first or last frame is held instead of
                // looping.
                if(isReverse){
                    currentId-=frameInterval;
                    if(currentId<0){
                        currentId=0;
                    }
                }
                else {
                    currentId+=frameInterval;
                    if(currentId>=size){
                        currentId =size-1;
                    }
                }

            }
            lastTimeStamp = timeStamp;
            Bitmap bmp ;
            if(mGifFrameMap.get((int)currentId)!=null){
                bmp = mGifFrameMap.get((int)currentId);
            }
            else {
                // Decoded frames are cached only when the cover span exceeds the GIF's own
                // duration; otherwise each one is decoded again.
                bmp = gifDrawable.seekToFrameAndGet((int)currentId);
                if(coverDuration>gifDrawable.getDuration()){
                    mGifFrameMap.put((int)currentId,bmp);
                }
            }
            mLastFrameId = (int)currentId;
            if (bmp != null && !bmp.isRecycled()) {
                // The returned id is passed back on the next call, so one texture serves every
                // frame, while a new MaskTexture wraps it on each draw.
                textureId = OpenGlUtils.loadTexture(bmp, textureId, coverDuration<=gifDrawable.getDuration());
                TextureBundle bundle = new TextureBundle(textureId, bmp.getWidth(), bmp.getHeight(), 0);
                MaskTexture texture = new MaskTexture(bundle);

                //设置gif在原始texture坐标系中的原点（简单理解就是gif自身中心点位置）
                texture.setAnchor(anchorX, anchorY);
                //设置最终绘制矩阵
                texture.setTransform(posX, posY, angle, scaleWight, scaleHeight);
                texture.calTextureVertex(viewWidth, viewHeight);
                texture.drawTextureByVBO(program);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取gif组件开始播放时间
     */
    public long getStartPoint() {
        return startPoint;
    }

    public void onAdded() {
        firstAdd = true;
        loadImages();
        if (gifDrawable == null) {
            return;
        }

        // For example, 20 frames, a GIF duration of 1000 and a cover of 500 give 10 and a step of
        // 1.9, and a cover of 3000 gives 60 and a step of about 0.23. A count of 0 keeps the
        // previous step.
        int backwardDropCount = (int) (size * (coverDuration)/ (gifDrawable.getDuration()));
        if(backwardDropCount > 0){
            frameInterval =  (size*1f/backwardDropCount )-0.1f;
        }
    }

    public void onRemoved() {
        firstAdd = false;
        releaseResource();
    }

    /**
     * Missing inputs or timeline gives CodeMessageException 132097, and more than one input gives
     * 132098. Placement defaults to scale 1, anchor 0.5, angle 0 and position 0, and resource.path
     * is required because getString throws when it is absent.
     */
    public void parseInput(JSONObject inputJson) throws Exception {
        JSONArray inputList = null;
        JSONObject timeLine = null;
        try{
            inputList = inputJson.getJSONArray(JSON_KEY_COMMON_INPUTS);
            timeLine = inputJson.getJSONObject(JSON_KEY_TIME_LINE);
        }catch (Exception e){
            throw new CodeMessageException(132097,"输入源解析失败");
        }
        if(inputList==null||timeLine==null){
            throw  new CodeMessageException(132098,"没有输入源");
        }
        if(inputList.length()>1){
            throw  new CodeMessageException(132098,"gif类型输入源只能有一个");
        }
        // setCoverTime also writes startPoint, so whichever runs later wins.
        startPoint = JsonUtil.getParameterFromJson(timeLine,BASE_START_POINT,0).intValue();
        inputJson = inputList.getJSONObject(0);
        JSONObject fileJson = inputJson.getJSONObject(JSON_KEY_RESOURCE);
        this.scaleWight = JsonUtil.getParameterFromJson(inputJson, BASE_SCALE_WIDTH, 1.0f).floatValue();
        this.scaleHeight = JsonUtil.getParameterFromJson(inputJson, BASE_SCALE_HEIGHT, 1.0f).floatValue();
        this.anchorX = JsonUtil.getParameterFromJson(inputJson, BASE_ANCHOR_X, 0.5f).floatValue();
        this.anchorY = JsonUtil.getParameterFromJson(inputJson, BASE_ANCHOR_Y, 0.5f).floatValue();
        this.angle = JsonUtil.getParameterFromJson(inputJson, BASE_ANGLE, 0.0f).floatValue();
        this.posX = JsonUtil.getParameterFromJson(inputJson, BASE_X, 0f).floatValue();
        this.posY = JsonUtil.getParameterFromJson(inputJson, BASE_Y, 0f).floatValue();
        this.path = fileJson.getString(JSON_KEY_COMMON_PATH);
        lastTimeStamp = 0;

    }


    /**
     * Deletes a GL texture, so it must run where the GL context that created it is current.
     */
    public void releaseResource() {
        if(gifDrawable!=null){
            gifDrawable.stop();
            gifDrawable.recycle();
            gifDrawable = null;
        }
        mGifFrameMap.clear();
        mLastFrameId = -1;
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = OpenGlUtils.NO_TEXTURE;
        }
    }

    public void setCoverTime(float coverDuration, long start_point) {
        this.coverDuration = coverDuration;
        this.startPoint = start_point;
    }
}
