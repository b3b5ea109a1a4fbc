package com.zenvelor.timeline;

import android.text.TextUtils;
import android.util.Log;

import com.zenvelor.action.BaseAction;
import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.util.JsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 时间线，表示一段完整的视频。
 */
public class Timeline implements ITimeline {
    private final LinkedHashMap<String, LocalResource> mVideoResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, LocalResource> mAudioResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, ImageLocalResource> mImageResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, TextResource> mTextResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, LocalResource> mGifResource = new LinkedHashMap<>();
    /**
     * 配置中的资源id到共享Layer资源id的映射
     */
    private final LinkedHashMap<String, String> mTextLayerResMap = new LinkedHashMap<>();

    private final LinkedList<BaseStage> mStages = new LinkedList<>();

    private final LinkedList<VolumeAction> mAudioActions = new LinkedList<>();
    /**
     * actionId到对应Action的映射关系
     */
    private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap<>();
    /**
     * actionId到对应AudioAction的映射关系
     */
    private final HashMap<String, VolumeAction> mAudioActionsTable = new HashMap<>();


    /**
     * "momentary" makes every video action span a fixed unit length, and "adaptive" is the
     * default.
     */
    protected String mType = "adaptive";

    /**
     * -1 means the length has not been set yet. Percentage-based music lengths depend on it.
     */
    private volatile long mTimelineLength = -1;


    protected final GLCachePoolsManager mGLCachePoolsManager;


    /**
     * 初始化每个VideoStage的Seek能力。
     */
    private void initSeekAbility() {
        for (int i = 0; i < mStages.size(); i++) {
            BaseStage baseStage = mStages.get(i);

            if(baseStage instanceof VideoStage) {
                ((VideoStage) baseStage).initSeekAbility();
            }
        }
    }

    /**
     * 解析音效动画特效
     */
    private void parseAudioActions(JSONObject jsonObject)
            throws Exception {
        JSONArray audioActionsArray = JsonUtil.getParameterFromJson(jsonObject, "audio_actions", new JSONArray());
        mAudioActions.clear();
        for (int i = 0; i < audioActionsArray.length(); i++) {
            VolumeAction action = new VolumeAction(audioActionsArray.getJSONObject(i));
            mAudioActions.add(action);
            // The action is appended to mAudioActions before this check, so on a conflict it stays
            // in the list but is neither tabled nor initialized. The table is not cleared with the
            // list, so ids from earlier calls also count as conflicts.
            if (mAudioActionsTable.get(action.getActionId()) != null) {
                throw new CodeMessageException(196876, "ActionId冲突：" + action.getActionName() +
                        "@" + action.getActionId());
            }
            mAudioActionsTable.put(action.getActionId(), action);
            action.onInitialized();
            action.attachCacheManager(mGLCachePoolsManager);
        }
    }

    /**
     * 解析视频特效
     */
    private LinkedList<BaseAction> parseSpecialAction(JSONObject jsonObject, LinkedList<BaseStage> stages) throws CodeMessageException {
        LinkedList<BaseAction> actionsForResult;
        JSONArray actionsJsonArray;
        try {
            JSONObject actionsObject = jsonObject.getJSONObject("actions");
            actionsJsonArray = actionsObject.getJSONArray("video_actions");
        } catch (Exception e) {
            throw new CodeMessageException(196872, "解析视频actions出错");
        }
        if (actionsJsonArray == null) {
            throw new CodeMessageException(196873, "找不到actions");
        }

        actionsForResult = new LinkedList<>();
        for (int i = 0; i < actionsJsonArray.length(); i++) {
            BaseAction action;
            String actionName;
            /*
             * 解析action配置JSON
             */
            try {
                JSONObject actionJson = actionsJsonArray.getJSONObject(i);
                actionName = JsonUtil.getParameterFromJson(actionJson, "name", "");
                // An unregistered name yields null, which is reported below. The empty-name check
                // also runs only after generation has been attempted.
                action = (BaseAction) EntityGeneratorProtocol.generateEntity(actionName, new Object[]{actionJson});
            } catch (Exception e) {
                throw new CodeMessageException(196877, e.getMessage());
            }

            // 判断ActionName不为空
            if (TextUtils.isEmpty(actionName)) {
                throw new CodeMessageException(196874, "ActionName为空，请检查Json。");
            }
            // 判断是否找到了对应的action
            if (action == null) {
                throw new CodeMessageException(196877, "找不到" + actionName + "，请确认该Action是否已经注册。");
            }

            // The index is the action's position in video_actions.
            action.setIndex(i);

            /*
             * 处理标准时间轴
             */

            if ("momentary".equals(mType)) {
                // 如果是纯特效的情况
                action.setAbsoluteStartPoint(0L);
                action.setAbsoluteLength(1L);
            } else if ("timeline".equals(action.getBase())) {
                // 参照Timeline计算
                calculateAbsoluteAction(0L, mTimelineLength, action);
            } else if ("stage".equals(action.getBase())) {
                // 参照Stage计算
                BaseStage referStage = null;
                // There is no break, so when several stages share an id, the last one wins.
                for (BaseStage stage : stages) {
                    if (TextUtils.equals(action.getBaseInfo(), stage.stageId)) {
                        referStage = stage;
                    }
                }

                if (referStage == null) {
                    throw new CodeMessageException(196875, "找不到" + action.getActionName() + action.getActionId() + "的参考系（" + action.getBase() + ":" + action.getBaseInfo() + "）");
                }
                calculateAbsoluteAction(referStage.absoluteStartPoint, referStage.absoluteLength, action);
            } else if ("action".equals(action.getBase())) {
                // 参照Action计算
                String temId = action.getBaseInfo();
                FrameBufferActionBundle bundle = mActionsTable.get(temId);
                // This method never adds its own actions to mActionsTable, so the referenced
                // action must already be in the table before the call.
                if (bundle == null || bundle.getAction(temId) == null) {
                    throw new CodeMessageException(196875, "找不到" + action.getActionName() + action.getActionId() + "的参考系（" + action.getBase() + ":" + action.getBaseInfo() + "）");
                }
                BaseAction referAction = bundle.getAction(temId);
                calculateAbsoluteAction(referAction.getAbsoluteStartPoint(), referAction.getAbsoluteLength(), action);
            }
            actionsForResult.add(action);
            // Initialization runs before the cache manager is attached, in the same order as for
            // audio actions.
            action.onInitialized();
            action.attachCacheManager(mGLCachePoolsManager);
        }
        return actionsForResult;
    }

    /**
     * 解析特殊的Music
     */
    private LinkedList<MusicStage> parseSpecialMusic(JSONObject jsonObject) throws CodeMessageException {
        // A missing "timeline" key returns null, not an empty list.
        if (!JsonUtil.hasParameter(jsonObject, "timeline")) {
            return null;
        }
        LinkedList<MusicStage> stages;
        JSONArray musicJsonArray;
        try {
            JSONObject timelineObject = jsonObject.getJSONObject("timeline");
            musicJsonArray = timelineObject.getJSONArray("music");
        } catch (Exception e) {
            throw new CodeMessageException(196880, "解析舞台Music出错");
        }

        if (musicJsonArray == null) {
            throw new CodeMessageException(196873, "找不到music");
        }

        stages = new LinkedList<>();
        MusicStage stage;
        /*
         * 记录id的映射
         */
        HashMap<String, MusicStage> idIndex = new HashMap<>();
        for (int index = 0; index < musicJsonArray.length(); index++) {
            try {
                JSONObject jsonObjectStage = musicJsonArray.getJSONObject(index);
                stage = new MusicStage(jsonObjectStage);
                stage.setAbsoluteStartPoint((long) stage.startPoint);
                long animationLength;
                if (stage.isLengthPercentage) {
                    // Multiplying before dividing keeps precision. Example: length 33 on a 10000
                    // timeline gives 3300. If mTimelineLength is still -1, the result is negative
                    // or zero.
                    animationLength = (long) stage.length * mTimelineLength / 100;
                } else {
                    animationLength = (long) stage.length;
                }
                stage.setAbsoluteLength(animationLength);
                stage.setTimeline((long) stage.startPoint, animationLength);
            } catch (Exception e) {
                // One bad music entry discards the whole list, and the caller gets null, just as
                // when "timeline" is absent.
                return null;
            }
            stages.add(stage);

            idIndex.put(stage.stageId, stage);


        }
        idIndex.clear();
        return stages;
    }

    /**
     * 解析包含了背景音乐、文字、水印等特殊情况的配置文件
     */
    private JSONObject parseSpecialResource(JSONObject specialJson, boolean parseToOpen)
            throws CodeMessageException {
        // Without "resource", nothing is remapped and the JSON is returned as is.
        if (!JsonUtil.hasParameter(specialJson, "resource")) {
            return specialJson;
        }

        JSONObject jsonObject;
        try {
            jsonObject = specialJson.getJSONObject("resource");
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodeMessageException(196872, "解析输入舞台resource出错");
        }

        LinkedHashMap<String, TextResource> textResource = new LinkedHashMap<>();
        LinkedHashMap<String, ImageLocalResource> imageResource = new LinkedHashMap<>();
        LinkedHashMap<String, LocalResource> gifResource = new LinkedHashMap<>();
        LinkedHashMap<String, LocalResource> videoResource = new LinkedHashMap<>();
        LinkedHashMap<String, LocalResource> audioResource = new LinkedHashMap<>();
        TextResource textRes;
        ImageLocalResource imageRes;
        LocalResource gifRes;
        LocalResource videoRes;
        LocalResource audioRes;
        /*
         * 获取text配置
         *
         * 记录text的id映射
         */
        LinkedHashMap<String, String> idToTextMapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> idToGifMapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> idToImageMapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> idToVideoMapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> idToAudioMapping = new LinkedHashMap<>();
        JSONArray textJsonArray = JsonUtil.getParameterFromJson(jsonObject, "text", new JSONArray());
        if (textJsonArray == null) {
            textJsonArray = new JSONArray();
        }
        try {
            int textIndex = mTextResource.size();
            // Counting starts at the map size, then skips ids already taken so an earlier parse is
            // never overwritten. Example: keys res_text0 and res_text2 give size 2, res_text2 is
            // taken, so numbering starts at 3.
            while (mTextResource.containsKey("res_text" + textIndex)) {
                textIndex++;
            }
            for (int i = 0; i < textJsonArray.length(); i++) {
                JSONObject textJson = textJsonArray.getJSONObject(i);
                String resourceId = "res_text" + textIndex;
                // An entry without "id" maps to its own generated id.
                String resourceName = JsonUtil.getParameterFromJson(textJson, "id", resourceId);
                /*
                 * 解析config，用于确定text是否需要叠加（共享Layer）
                 */
                if (parseToOpen) {
                    String tempResId = mTextLayerResMap.get(resourceName);
                    if (!TextUtils.isEmpty(tempResId)) {
                        resourceId = tempResId;
                        // The decrement cancels the increment below, so a reused shared-layer id
                        // does not use up a generated number. Example: with res_text0 already
                        // mapped to "title", a second "title" reuses res_text0 and the next new
                        // text still gets res_text1.
                        textIndex--;
                    } else {
                        // The first occurrence of a config id fixes its internal id, so later
                        // configs opened with the same id share one layer. The image loop writes
                        // into this same map, so text and image config ids share one key space.
                        mTextLayerResMap.put(resourceName, resourceId);
                    }
                }
                textIndex++;
                idToTextMapping.put(resourceName, resourceId);
                // This rewrites the caller's JSON in place, so TextResource, ResourceManager and
                // the later id remapping all see the internal id rather than the config id.
                textJson.put("id", resourceId);
                textRes = new TextResource(textJson);
                textResource.put(resourceId, textRes);
                ResourceManager.getInstance().registerText(textJson);
            }
        } catch (Exception e) {
            throw new CodeMessageException(196877, e.getMessage());
        }
        if (textResource.size() > 0) {
            // Entries are merged only after the whole loop succeeds, so an exception leaves
            // mTextResource unchanged. Registrations with ResourceManager and entries in
            // mTextLayerResMap made before the failure remain.
            mTextResource.putAll(textResource);
        }

        /*
         * 加载image列表
         */
        JSONArray imageJsonArray = JsonUtil.getParameterFromJson(jsonObject, "image", new JSONArray());
        if (imageJsonArray == null) {
            imageJsonArray = new JSONArray();
        }
        try {
            String resourceId = "res_image";
            int imageIndex = mImageResource.size();
            while (mImageResource.containsKey(resourceId + imageIndex)) {
                imageIndex++;
            }
            for (int i = 0; i < imageJsonArray.length(); i++) {
                JSONObject imageJson = imageJsonArray.getJSONObject(i);

                String tempResId;
                String resId = resourceId + imageIndex;
                String resourceName = JsonUtil.getParameterFromJson(imageJson, "id", resId);

                /*
                 * 解析config，用于确定是否需要叠加（共享Layer）
                 */
                if (parseToOpen) {
                    tempResId = mTextLayerResMap.get(resourceName);
                    if (!TextUtils.isEmpty(tempResId)) {
                        resId = tempResId;
                        imageIndex--;
                    } else {
                        mTextLayerResMap.put(resourceName, resId);
                    }
                }
                imageIndex++;
                idToImageMapping.put(resourceName, resId);
                imageJson.put("id", resId);

                imageRes = new ImageLocalResource(imageJson);
                imageResource.put(resId, imageRes);
                ResourceManager.getInstance().registerImage(imageJson);
            }
        } catch (Exception e) {
            throw new CodeMessageException(196869, e.getMessage());
        }
        if (imageResource.size() > 0) {
            synchronized (mImageResource) {
                mImageResource.putAll(imageResource);
            }
        }

        /*
         * 加载gif列表
         */
        JSONArray gifJsonArray = JsonUtil.getParameterFromJson(jsonObject, "gif", new JSONArray());
        if (gifJsonArray == null) {
            gifJsonArray = new JSONArray();
        }
        try {
            String resourceId = "res_gif";
            int gifIndex = mGifResource.size();
            while (mGifResource.containsKey(resourceId + gifIndex)) {
                gifIndex++;
            }
            for (int i = 0; i < gifJsonArray.length(); i++) {
                JSONObject gifJson = gifJsonArray.getJSONObject(i);
                String resId = resourceId + gifIndex;
                String resourceName = JsonUtil.getParameterFromJson(gifJson, "id", resId);
                // Gifs never share a layer, so every entry takes a fresh index and has its name
                // forced to the internal id.
                gifIndex++;
                idToGifMapping.put(resourceName, resId);
                gifJson.put("id", resId);
                gifJson.put("name", resId);

                gifRes = new LocalResource(gifJson);
                gifResource.put(resId, gifRes);
                ResourceManager.getInstance().registerGif(gifJson);
            }
        } catch (Exception e) {
            throw new CodeMessageException(196869, e.getMessage());
        }
        if (gifResource.size() > 0) {
            mGifResource.putAll(gifResource);
        }

        /*
         * 加载video列表
         */
        JSONArray videoJsonArray = JsonUtil.getParameterFromJson(jsonObject, "video", new JSONArray());
        if (videoJsonArray == null) {
            videoJsonArray = new JSONArray();
        }
        try {
            String resourceId = "res_video";
            int videoIndex = mVideoResource.size();
            while (mVideoResource.containsKey(resourceId + videoIndex)) {
                videoIndex++;
            }
            for (int i = 0; i < videoJsonArray.length(); i++) {
                JSONObject videoJson = videoJsonArray.getJSONObject(i);
                // Videos without "path" are skipped and get no mapping. A stage that refers to one
                // receives null below, and JSONObject.put with null removes "resource_id".
                if (JsonUtil.hasParameter(videoJson, "path")) {
                    String resId = resourceId + videoIndex;
                    String resourceName = JsonUtil.getParameterFromJson(videoJson, "id", resId);
                    videoIndex++;
                    idToVideoMapping.put(resourceName, resId);
                    videoJson.put("id", resId);
                    videoJson.put("name", resId);

                    videoRes = new LocalResource(videoJson);
                    videoResource.put(resId, videoRes);
                    ResourceManager.getInstance().registerVideo(videoJson);
                }
            }
        } catch (Exception e) {
            throw new CodeMessageException(196869, e.getMessage());
        }
        if (videoResource.size() > 0) {
            mVideoResource.putAll(videoResource);
        }

        /*
         * 加载audio列表
         */
        JSONArray audioJsonArray = JsonUtil.getParameterFromJson(jsonObject, "audio", new JSONArray());
        if (audioJsonArray == null) {
            audioJsonArray = new JSONArray();
        }
        try {
            for (int i = 0; i < audioJsonArray.length(); i++) {
                JSONObject audioJson = audioJsonArray.getJSONObject(i);
                if (JsonUtil.hasParameter(audioJson, "path")) {
                    // Audio keeps its config id instead of a generated one. A missing id becomes
                    // the empty key, and a repeated id replaces the earlier entry in this batch.
                    String resId = JsonUtil.getParameterFromJson(audioJson, "id", "");
                    idToAudioMapping.put(resId, resId);
                    audioJson.put("id", resId);
                    audioRes = new LocalResource(audioJson);
                    Log.e("dev_test", "parseSpecialResource: " + resId);
                    audioResource.put(resId, audioRes);
                    ResourceManager.getInstance().registerAudio(audioJson);
                }
            }
        } catch (Exception e) {
            throw new CodeMessageException(196869, e.getMessage());
        }
        if (audioResource.size() > 0) {
            Log.e("dev_test", "parseSpecialResource:putAll");
            mAudioResource.putAll(audioResource);

        }


        /*
         * 将resource映射用的id映射到时间线
         */
        JSONObject timelineJson;
        JSONArray stagesJsonArray;
        JSONArray musicJsonArray;
        try {
            timelineJson = JsonUtil.getParameterFromJson(specialJson, "timeline", new JSONObject());
            stagesJsonArray = JsonUtil.getParameterFromJson(timelineJson, "stages", new JSONArray());
            musicJsonArray = JsonUtil.getParameterFromJson(timelineJson, "music", new JSONArray());
            JSONObject stageJson;
            String resourceType;
            String resourceId;
            for (int i = 0; i < stagesJsonArray.length(); i++) {
                stageJson = stagesJsonArray.getJSONObject(i);
                // Stages default to video. Types other than video and image keep their resource_id
                // unchanged.
                resourceType = JsonUtil.getParameterFromJson(stageJson, "resource_type", "video");
                resourceId = JsonUtil.getParameterFromJson(stageJson, "resource_id", "");
                if (TextUtils.equals(resourceType, "video")) {
                    resourceId = idToVideoMapping.get(resourceId);
                    stageJson.put("resource_id", resourceId);
                } else if (TextUtils.equals(resourceType, "image")) {
                    resourceId = idToImageMapping.get(resourceId);
                    stageJson.put("resource_id", resourceId);
                }
                stagesJsonArray.put(i, stageJson);
            }

            for (int i = 0; i < musicJsonArray.length(); i++) {
                JSONObject musicJson = musicJsonArray.getJSONObject(i);
                String id = JsonUtil.getParameterFromJson(musicJson, "resource_id", "");

                String resId = idToAudioMapping.get(id);
                musicJson.put("resource_id", resId);
                musicJsonArray.put(i, musicJson);
            }
            timelineJson.put("stages", stagesJsonArray);
            timelineJson.put("music", musicJsonArray);
            specialJson.put("timeline", timelineJson);
        } catch (Exception e) {
            throw new CodeMessageException(196869, "新增Stage资源配置迁移出错");
        }

        /*
         * 将action中水印的id映射出来
         */
        JSONObject actionsJson;
        JSONArray videoActionJsonArray;
        try {
            actionsJson = JsonUtil.getParameterFromJson(specialJson, "actions", new JSONObject());
            videoActionJsonArray = JsonUtil.getParameterFromJson(actionsJson, "video_actions", new JSONArray());
            JSONObject videoActionJson;
            String id, resourceId;
            for (int i = 0; i < videoActionJsonArray.length(); i++) {
                videoActionJson = videoActionJsonArray.getJSONObject(i);
                JSONArray inputJsonArray;
                inputJsonArray = JsonUtil.getParameterFromJson(videoActionJson, "inputs", new JSONArray());
                JSONObject inputJson;
                for (int j = 0; j < inputJsonArray.length(); j++) {
                    inputJson = inputJsonArray.getJSONObject(j);
                    if (!JsonUtil.hasParameter(inputJson, "type")) {
                        continue;
                    }
                    String type = inputJson.getString("type");
                    id = JsonUtil.getParameterFromJson(inputJson, "id", "");
                    if (TextUtils.equals(type, "text")) {
                        resourceId = idToTextMapping.get(id);
                        inputJson.put("id", resourceId);
                    } else if (TextUtils.equals(type, "image")) {
                        resourceId = idToImageMapping.get(id);
                        inputJson.put("id", resourceId);
                        // This reads the merged map, so the id must have been declared in this
                        // call's image list. An unmapped id yields a null lookup, and the
                        // resulting exception is rethrown as code 196872.
                        inputJson.put("resource", mImageResource.get(resourceId).getJsonClone());
                    } else if (TextUtils.equals(type, "gif")) {
                        resourceId = idToGifMapping.get(id);
                        inputJson.put("id", resourceId);
                        inputJson.put("resource", mGifResource.get(resourceId).getJsonClone());
                    }
                    inputJsonArray.put(j, inputJson);
                }
                videoActionJson.put("inputs", inputJsonArray);
                videoActionJsonArray.put(i, videoActionJson);
            }
            actionsJson.put("video_actions", videoActionJsonArray);
            specialJson.put("actions", actionsJson);
        } catch (Exception e) {
            throw new CodeMessageException(196872, "全局水印actions出错");
        }

        idToImageMapping.clear();
        idToTextMapping.clear();
        idToVideoMapping.clear();
        idToAudioMapping.clear();

        return specialJson;
    }

}
