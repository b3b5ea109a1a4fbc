/*
 * Keeps in-memory registries of media and text resources, with one map per kind (video, image,
 * text, audio and GIF) keyed by resource id. Callers register an entry from a JSON object and
 * later look it up by id; looking up an unknown id returns null. Video, audio and GIF entries
 * share one validation and update path in registerResource, while image and text entries are built
 * by their own classes from the JSON. release() empties all five maps but keeps the single
 * instance.
 */
package com.zenvelor.timeline;

import android.text.TextUtils;

import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.util.JsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ResourceManager {

    /**
     * Created lazily in getInstance while holding the class lock.
     */
    private static ResourceManager mInstance;

    /**
     * LinkedHashMap keeps first-registration order. Registering an id again replaces its value but
     * keeps its position.
     */
    private final LinkedHashMap<String, LocalResource> mVideoResource;
    private final LinkedHashMap<String, ImageLocalResource> mImageResource;
    private final LinkedHashMap<String, TextResource> mTextResource;
    private final LinkedHashMap<String, LocalResource> mAudioResource;
    private final LinkedHashMap<String, LocalResource> mGifResource;

    private ResourceManager() {
        mVideoResource = new LinkedHashMap<>();
        mImageResource = new LinkedHashMap<>();
        mTextResource = new LinkedHashMap<>();
        mAudioResource = new LinkedHashMap<>();
        mGifResource = new LinkedHashMap<>();
    }

    public static synchronized ResourceManager getInstance() {
        if (mInstance == null) {
            mInstance = new ResourceManager();
        }
        return mInstance;
    }

    @Deprecated
    public void registerVideo(String resourceId, String path) throws Exception {
    }

    @Deprecated
    public void unregisterVideo(String resourceId) {
    }

    /**
     * Reads id, name and path, passing "" as the fallback for each, so a missing id or path
     * reaches registerResource as "" and is rejected there.
     */
    public void registerVideo(JSONObject jsonObject) throws Exception {
        String id = JsonUtil.getParameterFromJson(jsonObject,
                "id",
                "");
        String name = JsonUtil.getParameterFromJson(jsonObject,
                "name",
                "");
        String path = JsonUtil.getParameterFromJson(jsonObject,
                "path",
                "");
        registerResource(id, name, path, mVideoResource);
    }

    public LocalResource getVideo(String resourceId) {
        return mVideoResource.get(resourceId);
    }

    @Deprecated
    public void registerImage(String resourceId, String path) throws Exception {
    }

    @Deprecated
    public void unregisterImage(String resourceId) {
    }

    /**
     * Unlike the video path, each call stores a new ImageLocalResource, so an object returned by
     * an earlier getImage for the same id is not updated. An empty or null id or path throws
     * before the map is touched. An empty or null name is stored as "".
     */
    public void registerImage(JSONObject jsonObject) throws Exception {
        ImageLocalResource imageLocalResource = new ImageLocalResource(jsonObject);
        if (TextUtils.isEmpty(imageLocalResource.id)
                || TextUtils.isEmpty(imageLocalResource.path)) {
            throw new CodeMessageException(197377,
                    "resourceId和path均不可为空");
        }
        if (TextUtils.isEmpty(imageLocalResource.name)) {
            imageLocalResource.name = "";
        }
        mImageResource.put(imageLocalResource.id, imageLocalResource);
    }


    public ImageLocalResource getImage(String resourceId) {
        return mImageResource.get(resourceId);
    }


    @Deprecated
    public void unregisterText(String resourceId) {
    }

    /**
     * Requires a non-empty id and content and a size of zero or more. A size of 0 passes, while -1
     * throws before anything is stored.
     */
    public void registerText(JSONObject jsonObject) throws Exception {
        TextResource textResource = new TextResource(jsonObject);
        if (TextUtils.isEmpty(textResource.id)
                || TextUtils.isEmpty(textResource.content)
                || textResource.size < 0) {
            throw new CodeMessageException(197377,
                    "resourceId和path均不可为空，且size不可小于0");
        }
        mTextResource.put(textResource.id, textResource);
    }

    public TextResource getText(String resourceId) {
        return mTextResource.get(resourceId);
    }

    @Deprecated
    public void registerAudio(String resourceId, String path) throws Exception {
    }

    @Deprecated
    public void unregisterAudio(String resourceId) {
    }

    public void registerAudio(JSONObject jsonObject) throws Exception {
        String id = JsonUtil.getParameterFromJson(jsonObject,
                "id",
                "");
        String name = JsonUtil.getParameterFromJson(jsonObject,
                "name",
                "");
        String path = JsonUtil.getParameterFromJson(jsonObject,
                "path",
                "");
        registerResource(id, name, path, mAudioResource);
    }

    public LocalResource getAudio(String resourceId) {
        return mAudioResource.get(resourceId);
    }

    public void registerGif(JSONObject jsonObject) throws Exception {
        String id = JsonUtil.getParameterFromJson(jsonObject,
                "id",
                "");
        String name = JsonUtil.getParameterFromJson(jsonObject,
                "name",
                "");
        String path = JsonUtil.getParameterFromJson(jsonObject,
                "path",
                "");
        registerResource(id, name, path, mGifResource);
    }

    public LocalResource getGif(String resourceId) {
        return mGifResource.get(resourceId);
    }

    /**
     * Validation happens before any change: an empty or null id or path throws
     * CodeMessageException with code 197377 and leaves the map as it was. A null or empty name is
     * stored as "". If the id is already present, the existing LocalResource is updated in place,
     * so references from an earlier getVideo, getAudio or getGif see the new name and path.
     */
    private void registerResource(String id,
                                  String name,
                                  String path,
                                  HashMap<String, LocalResource> resourceMap) throws Exception {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(path)) {
            throw new CodeMessageException(197377,
                    "resourceId和path均不可为空");
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        LocalResource resource = resourceMap.get(id);
        if (resource == null) {
            resource = new LocalResource();
        }
        resource.id = id;
        resource.name = name;
        resource.path = path;
        resourceMap.put(id, resource);
    }

    /**
     * Clears the entries only. The singleton remains and can be filled again.
     */
    public void release() {
        mVideoResource.clear();
        mImageResource.clear();
        mTextResource.clear();
        mAudioResource.clear();
        mGifResource.clear();
    }

}
