package com.zenvelor.core;

import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.ActionMessage;
import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.ExportInfo;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderResult;
import com.zenvelor.core.struct.TextureBundle;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONObject;

/**
 * A timeline: parses the editing JSON, renders its stages and actions frame by frame, and records edits.
 */
public interface ITimeline {
    boolean abuseRecord(int currentsNum, boolean isAdd);

    void afterRender();

    void beforeRender();

    boolean changeBeautyFilter(JSONObject beautyFilter, boolean isOnly) throws CodeMessageException;

    boolean changeGlobalFilter(JSONObject globalFilter, boolean isDelete) throws CodeMessageException;

    boolean changeGlobalWatermark(JSONObject watermark, boolean isAdd) throws CodeMessageException;

    void clearMarkRecords(int type);

    void clearResource();

    boolean deleteActionsIn(long startAt, long endAt) throws CodeMessageException;

    boolean divideVideoStage(int index, long divideTime) throws Exception;

    void dynamicParseJson(JSONObject tlJson) throws Exception;

    boolean finishDynamicActionAdd() throws CodeMessageException;

    JSONObject generateFinalEditorResult() throws CodeMessageException;

    void generateRecord(boolean isActionRecord) throws CodeMessageException;

    IAction getAction(String actionId, int type);

    List<ActionMessage> getActionMessage();

    LinkedList<AudioInfo> getAudiosInfo();

    float getDegree();

    int getDisplayMode();

    ExportInfo getExportInfo();

    JSONObject getInputJson();

    long getLength();

    float getMusicVolume();

    RenderContext getRenderContext();

    float getSpeed();

    IStage getStage(String type, int index);

    long getStartAt();

    int getState();

    String getType();

    float getVideoVolume();

    void initSeek() throws Exception;

    boolean insertAction(JSONObject json, long startAT, long endAt, boolean delete) throws CodeMessageException;

    boolean insertVideoStage(JSONObject json, int actionMode) throws CodeMessageException;

    void loadResource() throws Exception;

    boolean needLoadResource();

    void needReleaseInGlThread();

    void parseJson(JSONObject timeline, String ext);

    void prepare();

    void refreshAdaptiveTimestamp();

    void refreshCircularTimestamp(long timestamp);

    void release();

    boolean removeVideoStage(int videoStageIndex) throws CodeMessageException;

    RenderResult render();

    void renderPause();

    void renderResume();

    void renderSingleThenPause() throws Exception;

    void renderStart();

    void renderStop();

    void reprepare();

    boolean restoreRevertAction(int actionId);

    boolean revertEditActionWithCount(int count, boolean refresh) throws CodeMessageException;

    void seekTo(long absoluteTime, boolean refresh, Runnable callback);

    void setCameraRecordEndFlag(boolean mCameraRecordEndFlag);

    void setCircularStartRealTime(long circularRealStartTime);

    void setDegree(int degree);

    void setDisplayMode(int displayMode);

    void setExport(boolean needAsync);

    void setInputTextureBundle(String resourceType, String hash, TextureBundle textureBundle);

    void setLastRenderTime(long time);

    void setListener(ITimelineListener listener);

    void setMusicVolume(float musicVolume);

    void setNeedEntopTextsLayer(boolean needEntopTextsLayer);

    void setNeedGrabAudio(boolean isNeedAudio);

    void setOutputSize(int outputWidth, int outputHeight);

    void setRenderMusic(boolean needRenderMusic);

    void setSpeed(float speed);

    boolean setTimelineRange(int operation, long absoluteRangeStart, long absoluteRangeEnd) throws CodeMessageException;

    void setVideoVolume(float videoVolume);

    boolean showCertainStage(int firstStageIndex);

    long startDynamicActionAdd(JSONObject jsonObject, boolean needReplace) throws CodeMessageException;

    boolean startDynamicMusicAdd(JSONObject jsonObject) throws CodeMessageException;

    boolean startDynamicMusicDel() throws CodeMessageException;

    void stopClear();

    void suspendSeek(boolean goInDark) throws Exception;

    boolean switchVideoStage(int origin, int target) throws CodeMessageException;

    void updateDeviceOrient(int rotation);

    void updateFeatureParams(String key, String value);

    boolean updateTextTexture(JSONObject jsonObject, boolean actionEdit) throws CodeMessageException;

    void setTimelineRange(long startAt, long length) throws CodeMessageException;
}
