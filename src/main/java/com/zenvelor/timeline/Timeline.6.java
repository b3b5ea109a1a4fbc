package com.zenvelor.timeline;

import android.opengl.GLES20;
import android.util.Log;

import com.zenvelor.action.BaseAction;
import com.zenvelor.core.IStage;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.MusicInfo;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.struct.VideoInfo;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.core.util.TextureBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Timeline that owns the stages, music stages, resources and edit records. Several getters hand
 * out the live internal collections, so changes made through them change the timeline.
 */
public class Timeline implements ITimeline {
    private static final String TAG = "Timeline";

    private boolean mCameraRecordEndFlag = false;

    // 编辑进程中的视频资源信息
    private final LinkedHashMap<String, LocalResource> mVideoResource = new LinkedHashMap<>();

    // 编辑进程中的音频资源信息
    private final LinkedHashMap<String, LocalResource> mAudioResource = new LinkedHashMap<>();

    // 编辑进程中的图片资源信息
    private final LinkedHashMap<String, ImageLocalResource> mImageResource = new LinkedHashMap<>();

    // 编辑进程中的字体资源信息
    private final LinkedHashMap<String, TextResource> mTextResource = new LinkedHashMap<>();

    // timeline所有Stage
    private final LinkedList<BaseStage> mStages = new LinkedList<>();

    // timeline 所有音乐Stage
    private final LinkedList<MusicStage> mMusicStages = new LinkedList<>();

    // 根据ID快速获取Stage
    private final HashMap<String, BaseStage> mStagesTable = new HashMap<>();

    // 根据ID快速获取音乐Stage
    private final HashMap<String, MusicStage> mMusicStagesTable = new HashMap<>();

    private final StageComparator mStageComparator = new StageComparator();
    private final List<StageInfo> mStageInfos = new ArrayList<>();
    private HashMap<String, List<String>> actionMap = new HashMap<>();

    private final LinkedList<BaseStage> mPreForegroundStages = new LinkedList<>();

    // 当前前景stage，加载前景资源时遍历
    private final LinkedList<BaseStage> mForegroundStages = new LinkedList<>();

    // 待释放的stage
    private final LinkedList<BaseStage> mStagesReleaseQueue = new LinkedList<>();

    protected String mType = "adaptive";

    /**
     * Both start at -1 and stay there until something assigns them. They are volatile because they
     * are read outside the code that writes them.
     */
    private volatile long mTimelineStartAt = -1L;
    private volatile long mTimelineLength = -1L;

    private volatile long mShowingStageIndex = -1L;

    protected int mOutputWidth = 0;
    protected int mOutputHeight = 0;

    private int mLastMaxStageIndex = 0;

    private float mCurSpeed = 1.0f;
    private float mCurVideoVolume = 0.5f;
    private float mCurMusicVolume = 0.5f;

    private boolean needShowCertainRange = false;

    private final RenderContext mRenderContext;
    protected final RenderContextHelper mRenderContextHelper;
    private int mDeviceOrient = 0;

    private volatile boolean mNeedUpdateOperation = true;
    protected boolean mNeedRenderMusic = true;
    private boolean currentSeekAvailble = false;//是否支持seek
    private boolean mNeedLoadResource = false;

    private VideoInsertControl mVideoInsertControl;

    private LinkedList<ActionRevertInfo> mRevertRecords = new LinkedList<>();
    private LinkedList<ActionRevertInfo> mSelfDoRecords = new LinkedList<>();

    private LinkedList<OperationStruct> mTempActionList = new LinkedList<>();

    private VideoProcessControl mVideoProcessControl;

    protected volatile int mState;
    private LinkedList<BaseAction> mTouchAddActions;
    private long mTouchAddActionStartAt = -1;

    public int getLastStageIndex() {
        return this.mLastMaxStageIndex;
    }

    @Override
    public long getLength() {
        return mTimelineLength;
    }

    public List<MusicInfo> getMusicMessage() {
        List<MusicInfo> data = new LinkedList<>();
        for (int i = 0; i < this.mMusicStages.size(); i++) {
            data.add(mMusicStages.get(i).getMusicInfo());
        }
        return data;
    }

    public LinkedList<MusicStage> getMusicStages() {
        return this.mMusicStages;
    }

    public HashMap<String, MusicStage> getMusicStagesTable() {
        return this.mMusicStagesTable;
    }

    @Override
    public float getMusicVolume() {
        return mCurMusicVolume;
    }

    public boolean getNeedShowCertainRange() {
        return this.needShowCertainRange;
    }

    public boolean getNeedUpdateOperation() {
        return mNeedUpdateOperation;
    }

    public LinkedList<BaseStage> getPreForegroundStages(){
        return this.mPreForegroundStages;
    }

    @Override
    public RenderContext getRenderContext() {
        return mRenderContext;
    }

    public LinkedList<ActionRevertInfo> getRevertRecords() {
        return this.mRevertRecords;
    }

    public LinkedList<ActionRevertInfo> getSelfDoRecords() {
        return this.mSelfDoRecords;
    }

    public long getShowingStageIndex() {
        return this.mShowingStageIndex;
    }

    @Override
    public float getSpeed() {
        return this.mCurSpeed;
    }

    /**
     * Only index 0 is looked up. The type is used as the key into mStagesTable, and any other
     * index returns null.
     */
    @Override
    public IStage getStage(String type, int index) {
        if (index == 0) {
            return mStagesTable.get(type);
        }
        return null;
    }

    public StageComparator getStageComparator() {
        return this.mStageComparator;
    }

    /**
     * The same mStageInfos list is cleared and refilled on every call. A list returned earlier
     * changes under the caller on the next call.
     */
    public List<StageInfo> getStages() {
        mStageInfos.clear();
        if (mStages == null || mStages.size() == 0) {
            return mStageInfos;
        }
        for (BaseStage stage : mStages) {
            mStageInfos.add(stage.getStageInfo());
        }
        return mStageInfos;
    }

    public LinkedList<BaseStage> getStagesReleaseQueue() {
        return this.mStagesReleaseQueue;
    }

    public HashMap<String, BaseStage> getStagesTable() {
        return this.mStagesTable;
    }

    @Override
    public long getStartAt() {
        return this.mTimelineStartAt;
    }

    @Override
    public int getState() {
        return this.mState;
    }

    public LinkedList<OperationStruct> getTempActionList() {
        return this.mTempActionList;
    }

    public LinkedHashMap<String, TextResource> getTextResource() {
        return this.mTextResource;
    }

    public long getTouchAddActionStartAt() {
        return this.mTouchAddActionStartAt;
    }

    public LinkedList<BaseAction> getTouchAddActions() {
        return this.mTouchAddActions;
    }

    @Override
    public String getType() {
        return this.mType;
    }

    /**
     * Builds a new list on each call, holding only the VideoStage entries in stage order.
     */
    public List<VideoInfo> getVideoMessage() {
        List<VideoInfo> data = new LinkedList<>();
        for (int i = 0; i < this.mStages.size(); i++) {
            if (mStages.get(i) instanceof VideoStage) {
                data.add(mStages.get(i).getVideoInfo());
            }
        }
        return data;
    }

    public LinkedHashMap<String, LocalResource> getVideoResource() {
        return this.mVideoResource;
    }

    @Override
    public float getVideoVolume() {
        return this.mCurVideoVolume;
    }

    @Override
    public void initSeek() throws Exception {
        LogUtils.i("Timeline", "initSeek mState=" + mState);
        // Seek setup is only accepted in state codes 16 to 19. Otherwise checkState is expected to
        // throw before the flag is set.
        checkState("视频Seek初始化必须在正在播放、暂停、准备的状态下才可以执行", 16,
                17,
                18,
                19);
        // The flag is set before initSeekAbility runs, so it stays true even if that call throws.
        currentSeekAvailble = true;
        initSeekAbility();
    }

    @Override
    public boolean insertAction(JSONObject json, long startAT, long endAt, boolean delete) throws CodeMessageException {

        // The state check runs first, so a rejected call leaves the edit records untouched.
        dynamicOperateStateCheck();
        if (mRenderContext == null) {
            return false;
        }

        // The edit record is taken before parsing. A later parse failure still leaves this record
        // behind.
        doInsertActionEditRecord(true);

        ParseResult parseResult = parseInsertInfo(json);
        LinkedList<BaseStage> needDealStages = parseResult.needDealStages;
        LinkedList<BaseAction> needDealActions = parseResult.needDealActions;

        boolean ret = false;
        if (needDealStages != null) {
            // Parsed stages are inserted with mode 0. Stage operations are then refreshed at the
            // current render position so the new stages take effect without a seek.
            ret = doInsertStage(needDealStages, 0);
            refreshStageOperationsAt(mRenderContext.getRenderAbsoluteDur());
        }

        if (needDealActions != null) {
            // With delete set, existing actions in [startAT, endAt] are removed before the new
            // ones go in. The ranges then do not stack.
            if (delete) doDeleteActionsIn(startAT, endAt);
            // When both stages and actions are present, the result of the action insert replaces
            // the stage result.
            ret = doInsertAction(needDealActions, startAT, endAt);
        }

        // Runs even when nothing was parsed, so action state is always resynced to the render
        // position.
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());

        return ret;
    }

    /**
     * A null list is a no-op that returns true. A failed doInsertStage returns false before music
     * or actions are touched.
     */
    public boolean insertStage(LinkedList<BaseStage> stages, int actionMode, int insertStageMode) throws CodeMessageException {
        if (stages != null) {
            // The action map, length and overlap count are captured before insertion, because
            // doInsertStage changes all three.
            HashMap<String, List<String>> beforeActionHashMap = getActionMap();
            long oldLength = mTimelineLength;
            long oldOverLapLength = caculateOverlapTransitNum();
            if (doInsertStage(stages, actionMode, insertStageMode)){
                for (BaseStage insertStage : stages) {
                    if (insertStage instanceof VideoStage) {
                        VideoStage videoStage = (VideoStage) insertStage;
                        // Inserted video stages get seek ability and do not autoplay. They start
                        // paused, so playback does not jump to the new clip.
                        videoStage.initSeekAbility();
                        videoStage.setNeedAutoPlayWhenAdd(false);
                        videoStage.pausedRender();
                    }
                }
            }else {
                return false;
            }
            // 插入模式为256时不调整音乐和action的时间
            if (insertStageMode != 256){
                // The shift applied to later actions is the length change plus the change in
                // caculateOverlapTransitNum(). For example, length 10000 to 15000 with the count
                // going from 2 to 3 gives 5000 + 1 = 5001.
                long changeLength = mTimelineLength - oldLength;
                dealMusicStage(changeLength);
                dealWholeAction(changeLength);
                changeActionsStartTime(actionMode + stages.size() - 1, changeLength + caculateOverlapTransitNum() - oldOverLapLength, beforeActionHashMap);
            }
        }
        return true;
    }

    @Override
    public boolean insertVideoStage(JSONObject json, int actionMode) throws CodeMessageException {
        int method = 273;
        LogUtils.d(TAG, "insertVideoStage " + actionMode);
        if (mRenderContext == null) {
            return false;
        }

        // Created lazily on first use and then reused for every later insert.
        if (mVideoInsertControl == null){
            mVideoInsertControl = new VideoInsertControl(this, mRenderContext);
        }
        Object result = mVideoInsertControl.handleVideo(method, json, actionMode);

        // A null result from handleVideo is treated as failure.
        return result != null && (boolean) result;
    }

    public boolean ismCameraRecordEndFlag() {
        return this.mCameraRecordEndFlag;
    }

    public void loadForegroundResource() throws Exception {
        // Holding the mImageResource lock keeps the image map stable while it is iterated. The
        // text map below is not under this lock.
        synchronized (mImageResource) {
            for (BaseStage stage : mForegroundStages) {
                // Only foreground stages whose resourceId is a known image resource are loaded.
                // Null entries are skipped.
                if (stage == null || !mImageResource.containsKey(stage.resourceId)) {
                    continue;
                }
                TextureBundle bundle = mRenderContext.getTexture("image", stage.resourceId);
                // A texture id above 0 counts as already loaded, so existing textures are never
                // reloaded here.
                if (bundle != null && bundle.textureId > 0) {
                    continue;
                }
                // LUT resources go through the LUT loader. Other images are loaded scaled to the
                // output size.
                TextureBundle textureBundle = "lut".equals(stage.resourceType) ?
                        TextureBundleUtil.loadLutTexture(stage.getImageInfo().url) :
                        TextureBundleUtil.loadTexture(stage.getImageInfo().url, mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE0);
                mRenderContextHelper.setTexture(mRenderContext, "image", stage.resourceId, textureBundle);
            }
        }
    }

    public void loadResNonInStages() throws Exception {
        // The flag is cleared before loading starts. If a load throws midway, the remaining work
        // is only found again by the per-texture checks in needLoadResNonInStages.
        mNeedLoadResource = false;
        synchronized (mImageResource) {
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                String key = entry.getKey();
                ImageLocalResource value = entry.getValue();
                // Keys starting with "#" are placeholders. Their real resource comes from
                // ResourceManager and may be null, in which case the entry is skipped.
                if (key.startsWith("#")) {
                    value = ResourceManager.getInstance().getImage(key);
                }

                // 跳过已被 mStages 使用的资源，未被使用的才加载
                boolean isResourceInStages = false;
                // Images already used by a stage in mStages are left to stage loading. Only unused
                // ones are loaded here.
                for (BaseStage stage : mStages){
                    if (value != null && stage.resourceId.equals(value.id)){
                        isResourceInStages = true;
                        break;
                    }
                }
                if (isResourceInStages){
                    continue;
                }

                if (value != null) {
                    TextureBundle bundle = mRenderContext.getTexture("image", value.id);
                    if (bundle != null && bundle.textureId > 0) {
                        continue;
                    }
                    TextureBundle textureBundle = "lut".equals(value.type) ?
                            TextureBundleUtil.loadLutTexture(value.path) :
                            TextureBundleUtil.loadTexture(value.path, mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE0);
                    mRenderContextHelper.setTexture(mRenderContext, "image", value.id, textureBundle);
                }
            }
        }
        for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
            String key = entry.getKey();
            TextResource text = ResourceManager.getInstance().getText(key);
            // Text textures are always rebuilt. Any existing GL texture is deleted first so its id
            // is not leaked before the new bundle replaces it.
            TextureBundle bundle = mRenderContext.getTexture("text", text.id);
            if (bundle != null && bundle.textureId > 0) {
                int[] textures = new int[1];
                textures[0] = bundle.textureId;
                GLES20.glDeleteTextures(1, textures, 0);
            }
            String content = text.content;
            int size = text.size;
            // Rotations of 0 and 180 use the output width as the line width, and other rotations
            // use the height. A nonzero text.width overrides both. For example, 720x1280 output at
            // 90 degrees gives 1280 unless text.width is set.
            int width = mDeviceOrient == 0 || mDeviceOrient == 180 ? mOutputWidth : mOutputHeight;
            width = text.width == 0 ? width : text.width;
            TextureBundle textureBundle = TextureBundleUtil.loadFontTexture(content, size, width, text.argb);
            mRenderContextHelper.setTexture(mRenderContext, "text", text.id, textureBundle);
        }
    }

    @Override
    public void loadResource() throws Exception {
        // Same as loadResNonInStages but without skipping stage-used images. Every image and text
        // resource is loaded.
        mNeedLoadResource = false;
        synchronized (mImageResource) {
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                String key = entry.getKey();
                ImageLocalResource value = entry.getValue();
                if (key.startsWith("#")) {
                    value = ResourceManager.getInstance().getImage(key);
                }
                if (value != null) {
                    TextureBundle bundle = mRenderContext.getTexture("image", value.id);
                    if (bundle != null && bundle.textureId > 0) {
                        continue;
                    }
                    TextureBundle textureBundle = "lut".equals(value.type) ?
                            TextureBundleUtil.loadLutTexture(value.path) :
                            TextureBundleUtil.loadTexture(value.path, mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE0);
                    mRenderContextHelper.setTexture(mRenderContext, "image", value.id, textureBundle);
                }
            }
        }

        for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
            String key = entry.getKey();
            TextResource text = ResourceManager.getInstance().getText(key);
            TextureBundle bundle = mRenderContext.getTexture("text", text.id);
            if (bundle != null && bundle.textureId > 0) {
                int[] textures = new int[1];
                textures[0] = bundle.textureId;
                GLES20.glDeleteTextures(1, textures, 0);
            }
            String content = text.content;
            int size = text.size;
            int width = mDeviceOrient == 0 || mDeviceOrient == 180 ? mOutputWidth : mOutputHeight;
            width = text.width == 0 ? width : text.width;
            TextureBundle textureBundle = TextureBundleUtil.loadFontTexture(content, size, width, text.argb);
            mRenderContextHelper.setTexture(mRenderContext, "text", text.id, textureBundle);
        }
    }

    /**
     * True as soon as one eligible foreground stage lacks a live image texture. It follows the
     * same filtering as loadForegroundResource.
     */
    public boolean needLoadForeRes() {
        synchronized (mImageResource) {
            for (BaseStage stage : mForegroundStages) {
                if (stage == null || !mImageResource.containsKey(stage.resourceId)) {
                    continue;
                }
                TextureBundle bundle = mRenderContext.getTexture("image", stage.resourceId);
                if (bundle != null && bundle.textureId > 0) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * mNeedLoadResource forces true. Otherwise the check mirrors loadResNonInStages: an unused
     * image without a texture, or any text without a texture, needs loading.
     */
    public boolean needLoadResNonInStages() {
        if (mNeedLoadResource){
            return true;
        }
        synchronized (mImageResource) {
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                String key = entry.getKey();
                LocalResource value = entry.getValue();
                if (key.startsWith("#")) {
                    value = ResourceManager.getInstance().getImage(key);
                }
                // 跳过已被 mStages 使用的资源，未被使用的才加载
                boolean isResourceInStages = false;
                for (BaseStage stage : mStages){
                    if (value != null && stage.resourceId.equals(value.id)){
                        isResourceInStages = true;
                        break;
                    }
                }
                if (isResourceInStages){
                    continue;
                }

                if (value != null) {
                    TextureBundle bundle = mRenderContext.getTexture("image", value.id);
                    if (bundle != null && bundle.textureId > 0) {
                        continue;
                    }
                    return true;
                }
            }
        }
        for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
            String key = entry.getKey();
            TextResource text = ResourceManager.getInstance().getText(key);
            TextureBundle bundle = mRenderContext.getTexture("text", text.id);
            // A text that already has a texture does not trigger loading, even though loading
            // would rebuild it.
            if (bundle != null && bundle.textureId > 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean needLoadResource() {
        // The forced flag short-circuits the scan. Otherwise any image or text without a live
        // texture needs loading.
        if (mNeedLoadResource){
            return true;
        }
        synchronized (mImageResource) {
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                String key = entry.getKey();
                LocalResource value = entry.getValue();
                if (key.startsWith("#")) {
                    value = ResourceManager.getInstance().getImage(key);
                }
                if (value != null) {
                    TextureBundle bundle = mRenderContext.getTexture("image", value.id);
                    if (bundle != null && bundle.textureId > 0) {
                        continue;
                    }
                    return true;
                }
            }
        }
        for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
            String key = entry.getKey();
            TextResource text = ResourceManager.getInstance().getText(key);
            TextureBundle bundle = mRenderContext.getTexture("text", text.id);
            if (bundle != null && bundle.textureId > 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public void needReleaseInGlThread() {
        // Only marks state code 22. The release itself is expected to happen later on the GL
        // thread.
        mState = 22;
    }


    public boolean needRenderMusic() {
        // Music renders only when the flag is on and the state is not 20, 21 or 24.
        return mNeedRenderMusic && mState != 20 && mState != 24 && mState != 21;
    }

    public void parseActions(JSONObject timeline) throws Exception {
        // "actions" is required, and getJSONObject throws if it is absent. The benchmark is set up
        // before video actions, which are parsed before audio actions.
        JSONObject jsonAction = timeline.getJSONObject("actions");
        initBenchMark();
        parseVideoActions(jsonAction);
        parseAudioActions(jsonAction);
    }

    public ParseResult parseInsertInfo(JSONObject timeline) throws CodeMessageException {
        return parseInsertInfo(timeline, false);
    }

    @Override
    public void parseJson(JSONObject timeline, String ext) {
        LogUtils.i("Timeline", "parseJson mState=" + mState);
        mVideoProcessControl.videoProcess(0, timeline, ext);
    }

    public void parseResource(JSONObject timeline) throws Exception {
        // "resource" is required. Each of its arrays is optional, and a missing array is treated
        // as empty.
        JSONObject jsonRes = timeline.getJSONObject("resource");
        JSONArray videos = JsonUtil.getParameterFromJson(jsonRes, "video", new JSONArray());
        if (videos == null) {
            videos = new JSONArray();
        }

        for (int i = 0; i < videos.length(); i++) {
            JSONObject current_video = videos.getJSONObject(i);
            LocalResource local = new LocalResource(current_video);
            // A duplicate id overwrites the earlier entry but keeps its original position in the
            // map.
            mVideoResource.put(local.id, local);
            // Ids starting with "#" are placeholders and are not registered with ResourceManager.
            // They are resolved through it when loading.
            if (!local.id.startsWith("#")) {//非内部占位id
                ResourceManager.getInstance().registerVideo(current_video);
            }
        }

        JSONArray images = JsonUtil.getParameterFromJson(jsonRes, "image", new JSONArray());
        if (images == null) {
            images = new JSONArray();
        }

        for (int i = 0; i < images.length(); i++) {
            JSONObject current_image = images.getJSONObject(i);
            ImageLocalResource local = new ImageLocalResource(current_image);
            mImageResource.put(local.id, local);
            if (!local.id.startsWith("#")) {
                ResourceManager.getInstance().registerImage(current_image);
            }
        }

        JSONArray texts = JsonUtil.getParameterFromJson(jsonRes, "text", new JSONArray());
        if (texts == null) {
            texts = new JSONArray();
        }

        for (int i = 0; i < texts.length(); i++) {
            JSONObject current_text = texts.getJSONObject(i);
            TextResource text = new TextResource(current_text);
            mTextResource.put(text.id, text);
            // Text resources are always registered, with no placeholder check.
            ResourceManager.getInstance().registerText(current_text);
        }

        JSONArray audios = JsonUtil.getParameterFromJson(jsonRes, "audio", new JSONArray());
        if (audios == null) {
            audios = new JSONArray();
        }

        for (int i = 0; i < audios.length(); i++) {
            JSONObject current_audio = audios.getJSONObject(i);
            LocalResource local = new LocalResource(current_audio);
            mAudioResource.put(local.id, local);
            Log.e("dana_test","parseResource: "+local.id);
            if (!local.id.startsWith("#")) {//非内部占位id
                ResourceManager.getInstance().registerAudio(current_audio);
            }
        }
    }


    /**
     * Result of parseInsertInfo. Any list may be null, and insertAction checks stages and actions
     * separately.
     */
    public class ParseResult {
        LinkedList<BaseStage> needDealStages;
        LinkedList<MusicStage> needDealMusics;
        LinkedList<BaseAction> needDealActions;

        public ParseResult(LinkedList<BaseStage> needDealStages,
                           LinkedList<MusicStage> needDealMusics, LinkedList<BaseAction> needDealActions) {
            this.needDealStages = needDealStages;
            this.needDealMusics = needDealMusics;
            this.needDealActions = needDealActions;
        }
    }
}
