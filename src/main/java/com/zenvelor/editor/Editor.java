/*
 * Wraps a timeline player and an exporter behind one editing facade: nearly every public method
 * logs, forwards to the player or exporter, and returns false, -1 or null when that object is
 * absent. The player exists only when a surface view and parameters are given, while the exporter
 * is always built, so compress and export work without a preview. Volume, speed, degree and
 * display mode set here are cached and copied into the ExportConfig of the config-taking export
 * calls, and the last loaded or exported edit JSON is kept as a fallback export source. Player and
 * exporter events come back through two inner listeners, become Messages, and ListenerHandler
 * hands them to the IEditorListener on the main looper. After release(), player and exporter calls
 * take their absent-object branches and late events are dropped.
 */
package com.zenvelor.editor;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.other.MemorySafetyHandler;
import com.zenvelor.core.preview.CustomGLSurfaceView;
import com.zenvelor.core.struct.ErrorStruct;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.editor.timeline.EditorExporter;
import com.zenvelor.editor.timeline.EditorPlayerAdvance;
import com.zenvelor.timeline.StageInfo;

import java.util.List;

import org.json.JSONObject;

public class Editor {

    /**
     * The TIMELINE_STATE values fall in two bands, 1 to 3 and 16 to 19, so -1 from
     * getPlayerState() without a player can never match any of them.
     */
    public static final int TIMELINE_STATE_IDLE = 2;
    public static final int TIMELINE_STATE_PARSING = 1;
    public static final int TIMELINE_STATE_PREPARING = 3;
    public static final int TIMELINE_STATE_RENDERING = 17;
    public static final int TIMELINE_STATE_RENDER_END = 19;
    public static final int TIMELINE_STATE_RENDER_PAUSED = 18;
    public static final int TIMELINE_STATE_RENDER_PREPARED = 16;

    private static final String TAG = "Editor";
    private static final float MIN_VOLUME = 0.0F;
    private static final float MAX_VOLUME = 1.0F;

    /**
     * The MSG codes are Message.what values handled in ListenerHandler.handleMessage. Errors from
     * the player and from the exporter both use code 0, so the listener sees one onError path for
     * both sources.
     */
    private static final int MSG_ON_JSON_PARSED = 1;
    private static final int MSG_ON_ERROR = 0;
    private static final int MSG_ON_PLAY_PREPARED = 16;
    private static final int MSG_ON_PLAY_STARTED = 17;
    private static final int MSG_ON_PLAY_PAUSED = 18;
    private static final int MSG_ON_PLAYING = 19;
    private static final int MSG_ON_PLAY_RESUMED = 20;
    private static final int MSG_ON_PLAY_STOPPED = 21;
    private static final int MSG_ON_PLAY_FINISHED = 22;
    private static final int MSG_ON_EXPORT_STARTED = 33;
    private static final int MSG_ON_EXPORTING = 34;
    private static final int MSG_ON_EXPORT_STOPPED = 35;
    private static final int MSG_ON_EXPORT_CANCEL = 36;
    private static final int MSG_ON_AUDIOTRACK_STARTED = 37;

    /**
     * Stays null when the constructor got no surface view or no parameters, and is nulled again by
     * release(); every player-backed method checks it before forwarding.
     */
    private EditorPlayerAdvance mPlayer;
    private EditorExporter mExporter;
    private IEditorListener mListener;
    private ListenerHandler mListenerHandler;
    private EditorParameters mEditorParameters;
    /**
     * Holds the last edit JSON that loaded successfully or was handed to an export. The export
     * methods fall back to it when the player has no final result or no player exists.
     */
    private JSONObject mInputJson;
    /**
     * Volume, speed, degree and display mode are cached here so the config-taking export overloads
     * can copy them into the ExportConfig. They keep their defaults (0.5, 0.5, 1.0, 0, 1) until
     * the matching setter runs.
     */
    private float mVideoVolume = 0.5F;
    private float mMusicVolume = 0.5F;
    private float mSpeed = 1.0F;
    private int mDegree = 0;
    private int mDisplayMode = 1;

    /**
     * The handler is bound to the main looper, so listener callbacks reach the caller on the main
     * thread whichever thread the player or exporter reports from.
     */
    public Editor(Context context, CustomGLSurfaceView surfaceView, EditorParameters params, IEditorListener listener) {
        LogUtils.i(TAG, "Editor constructor");
        AndroidGlobalResource.registerApplication(context);
        mListener = listener;
        mListenerHandler = new ListenerHandler(this, Looper.getMainLooper());
        // Both are needed to build a player. If either is null, the editor runs in export-only
        // mode and the player methods just return their failure values.
        if (surfaceView != null && params != null) {
            mEditorParameters = params;
            mPlayer = new com.zenvelor.editor.timeline.EditorPlayerAdvance(surfaceView, params, new PlayerListener());
        }
        // The exporter is created on every path, unlike the player, so compress and export stay
        // usable in the export-only mode.
        mExporter = new EditorExporter();
        mExporter.setListener(new ExporterListener());
    }

    /**
     * Clamps into 0.0 to 1.0: for example -0.2 becomes 0.0, 1.5 becomes 1.0, and 0.7 is returned
     * unchanged.
     */
    private float getVolume(float volume) {
        if (volume < 0.0F) {
            volume = 0.0F;
        } else if (volume > 1.0F) {
            volume = 1.0F;
        }
        return volume;
    }

    public boolean abuseRecord(int count, boolean useDefaultStack) {
        LogUtils.i(TAG, "abuseRecord " + count);
        if (this.mPlayer != null) {
            return this.mPlayer.abuseRecord(count, useDefaultStack);
        }
        return false;
    }

    public void cancelExport() {
        LogUtils.i(TAG, "cancelExport");
        if (this.mExporter != null) {
            this.mExporter.cancel();
        }
    }

    public boolean changeGlobalFilter(JSONObject inputJson, boolean needRecord) {
        LogUtils.i(TAG, "changeGlobalFilter");
        if (this.mPlayer != null) {
            return this.mPlayer.changeGlobalFilter(inputJson, needRecord);
        }
        return false;
    }

    public boolean changeGlobalWatermark(JSONObject inputJson, boolean needRecord) {
        LogUtils.i(TAG, "changeGlobalWatermark");
        if (this.mPlayer != null) {
            return this.mPlayer.changeGlobalWatermark(inputJson, needRecord);
        }
        return false;
    }

    public void clearMarkRecords(int beginIndex) {
        LogUtils.i(TAG, "clearMarkRecords " + beginIndex);
        if (this.mPlayer != null) {
            this.mPlayer.clearMarkRecords(beginIndex);
        }
    }

    public void clearResource() {
        LogUtils.i(TAG, "clearResource");
        if (this.mPlayer != null) {
            this.mPlayer.clearResource();
        }
    }

    /**
     * Passes the source path with a null edit JSON and the caller's config unchanged, so none of
     * the cached volume, speed or degree values are applied here.
     */
    public boolean compress(String path, ExportConfig config) {
        LogUtils.i(TAG, "compress " + path + " config");
        if (this.mExporter != null) {
            return this.mExporter.export(path, null, config);
        }
        return false;
    }

    public boolean deleteActionsIn(long begin, long end) {
        LogUtils.i(TAG, "deleteActionsIn " + begin + "-" + end);
        if (this.mPlayer != null) {
            return this.mPlayer.deleteActionsIn(begin, end);
        }
        return false;
    }

    public boolean doDynamicClip(int index, long start, long end) {
        LogUtils.i(TAG, "doDynamicClipVideo " + start + " " + end);
        if (this.mPlayer != null) {
            return this.mPlayer.setTimelineRange(index, start, end);
        }
        return false;
    }

    /**
     * Returns true whenever a player exists, without looking at the outcome of the range change,
     * unlike the indexed doDynamicClip overload.
     */
    public boolean doDynamicClipVideo(long begin, long end) {
        LogUtils.i(TAG, "doDynamicClipVideo " + begin + " " + end);
        if (this.mPlayer != null) {
            this.mPlayer.setTimelineRange(begin, end);
            return true;
        }
        return false;
    }

    public boolean doDynamicDivideVideo(int index, long divideAt) {
        LogUtils.i(TAG, "doDynamicClipVideo " + index + " " + divideAt);
        if (this.mPlayer != null) {
            return this.mPlayer.divideVideoStage(index, divideAt);
        }
        return false;
    }

    /**
     * jsonObject must be non-null, because the log line calls toString() on it before the player
     * check.
     */
    public void dynamicParseJson(JSONObject jsonObject) {
        LogUtils.i(TAG, "dynamicParseJson " + jsonObject.toString());
        if (this.mPlayer != null) {
            this.mPlayer.dynamicParseJson(jsonObject);
        }
    }

    /**
     * Builds a config that carries only the save path, so the cached volumes, speed, degree and
     * display mode are not copied in, unlike export(ExportConfig).
     */
    public boolean export(String compressPath) {
        LogUtils.i(TAG, "export " + compressPath);
        JSONObject finalResult;
        if (this.mPlayer != null) {
            // Prefers the player's current edit result. It falls back to mInputJson when that
            // result is null, so an export can still run before any edit has been made.
            finalResult = this.mPlayer.getFinalEditorResult();
            if (finalResult == null) {
                finalResult = this.mInputJson;
            }
        } else {
            finalResult = mInputJson;
        }
        // Keep the latest edit result as the current input
        this.mInputJson = finalResult;
        if (this.mExporter != null) {
            return this.mExporter.export(null,
                    finalResult,
                    new ExportConfig.Builder().setVideoSavePath(compressPath).build());
        }
        return false;
    }

    public boolean finishDynamicActionAdd() {
        LogUtils.i(TAG, "finishDynamicActionAdd");
        if (this.mPlayer != null) {
            return this.mPlayer.finishDynamicActionAdd();
        }
        return false;
    }

    public void generateRecord(boolean useDefaultStack) {
        LogUtils.i(TAG, "generateRecord");
        if (this.mPlayer != null) {
            this.mPlayer.generateRecord(useDefaultStack);
        }
    }

    public JSONObject getCurrentVideoEditJson() {
        LogUtils.i(TAG, "getCurrentVideoEditJson");
        if (this.mPlayer != null) {
            return this.mPlayer.getFinalEditorResult();
        }
        return null;
    }

    /**
     * Returns -1 without a player, which the caller can tell apart from a real length.
     */
    public long getLength() {
        if (this.mPlayer != null) {
            return this.mPlayer.getLength();
        }
        return -1;
    }

    /**
     * -1 stands for no player; otherwise the value comes straight from the player's getState().
     */
    public int getPlayerState() {
        if (this.mPlayer != null) {
            return this.mPlayer.getState();
        }
        return -1;
    }

    public List<StageInfo> getStages() {
        if (this.mPlayer != null) {
            return this.mPlayer.getStages();
        }
        return null;
    }

    public long getStartAt() {
        if (this.mPlayer != null) {
            return this.mPlayer.getStartAt();
        }
        return -1;
    }

    public void initSeek() {
        LogUtils.d(TAG, "initSeek");
        if (this.mPlayer != null) {
            this.mPlayer.initSeek();
        }
    }

    public boolean insertAction(JSONObject jsonObject, long begin, final long end, boolean cover) {
        LogUtils.i(TAG, "insertAction");
        if (this.mPlayer != null) {
            return this.mPlayer.insertAction(jsonObject, begin, end, cover);
        }
        return false;
    }

    public boolean insertVideoStage(JSONObject jsonObject, int index) {
        LogUtils.i(TAG, "insertVideoStage " + index);
        if (this.mPlayer != null) {
            return this.mPlayer.insertVideoStage(jsonObject, index);
        }
        return false;
    }

    /**
     * Parses through the player. Without a player, result stays false, so mInputJson is not
     * replaced; jsonObject must be non-null for the log line.
     */
    public boolean loadJson(JSONObject jsonObject, String mark) {
        LogUtils.i(TAG, "loadJson " + mark + " " + jsonObject.toString());
        boolean result = false;
        if (this.mPlayer != null) {
            result = this.mPlayer.parse(jsonObject, mark);
        }
        // mInputJson is replaced only after a successful parse, so a failed load keeps the
        // previous JSON as the export fallback.
        if (result) {
            this.mInputJson = jsonObject;
        }
        return result;
    }

    public void pause() {
        if (this.mPlayer != null) {
            this.mPlayer.pause();
        }
    }

    public void play() {
        if (this.mPlayer != null) {
            this.mPlayer.play();
        }
    }

    /**
     * The player is released and nulled first, then any running export is cancelled, then the
     * listener and handler are dropped. Callbacks fired during these steps still pass through
     * sendCallback until mListenerHandler becomes null.
     */
    public void release() {
        LogUtils.i(TAG, "release");
        if (this.mPlayer != null) {
            this.mPlayer.release();
            this.mPlayer = null;
        }
        if (mExporter != null) {
            this.mExporter.cancel();
        }
        this.mExporter = null;
        // With mListener null, messages already queued on the handler are discarded in
        // handleMessage instead of reaching the caller.
        this.mListener = null;
        // Once the handler is nulled, the sendCallback variants silently drop any later player or
        // exporter events.
        if(mListenerHandler!=null){
            mListenerHandler.release();
            mListenerHandler = null;
        }
    }

    public boolean removeTransitAction(int index) {
        LogUtils.i(TAG, "removeTransitAction " + index);
        if (this.mPlayer != null) {
            return this.mPlayer.removeTransitAction(index);
        }
        return false;
    }

    public boolean removeVideoStage(int index) {
        LogUtils.i(TAG, "removeVideoStage " + index);
        if (this.mPlayer != null) {
            return this.mPlayer.removeVideoStage(index);
        }
        return false;
    }

    public boolean replaceVideoStage(JSONObject jsonObject, int index) {
        LogUtils.i(TAG, "replaceVideoStage " + index);
        if (this.mPlayer != null) {
            return this.mPlayer.replaceVideoStage(jsonObject, index);
        }
        return false;
    }

    public void reprepare() {
        if (this.mPlayer != null) {
            this.mPlayer.reprepare();
        }
    }

    public boolean restoreRevertAction(int recordLevel) {
        LogUtils.i(TAG, "restoreRevertAction " + recordLevel);
        if (this.mPlayer != null) {
            return this.mPlayer.restoreRevertAction(recordLevel);
        }
        return false;
    }

    public boolean revertEditActionFrom(int recordLevel, boolean useDefaultStack) {
        LogUtils.i(TAG, "revertEditActionFrom " + recordLevel + " " + useDefaultStack);
        if (this.mPlayer != null) {
            return this.mPlayer.revertEditActionFrom(recordLevel, useDefaultStack);
        }
        return false;
    }

    public boolean revertEditActionWithCount(int count) {
        LogUtils.i(TAG, "revertEditActionWithCount " + count);
        if (this.mPlayer != null) {
            return this.mPlayer.revertEditActionWithCount(count);
        }
        return false;
    }

    public boolean revertLastEditAction() {
        LogUtils.i(TAG, "revertLastEditAction");
        if (this.mPlayer != null) {
            return this.mPlayer.revertLastEditAction();
        }
        return false;
    }

    public void seekTo(long begin, boolean autoPlay) {
        if (this.mPlayer != null) {
            this.mPlayer.seekTo(begin, autoPlay);
        }
    }

    /**
     * The cached value is clamped for later exports, but the player receives the raw argument, so
     * the two can differ for input outside 0.0 to 1.0.
     */
    public void setMusicVolume(float volume) {
        LogUtils.i(TAG, "setMusicVolume " + volume);
        this.mMusicVolume = this.getVolume(volume);
        if (this.mPlayer != null) {
            this.mPlayer.setMusicVolume(volume);
        }
    }

    public void setNeedEntopTextsLayer(boolean need) {
        if (this.mPlayer != null) {
            this.mPlayer.setNeedEntopTextsLayer(need);
        }
    }

    public void setPlayDegree(int degree) {
        this.mDegree = degree;
        if (this.mPlayer != null) {
            this.mPlayer.setDegree(degree);
        }
    }

    public void setPlayDisplayMode(int mode) {
        this.mDisplayMode = mode;
        if (this.mPlayer != null) {
            this.mPlayer.setDisplayMode(mode);
        }
    }

    /**
     * Both setPlaySpeed overloads write this one mSpeed field, so whichever ran last is the speed
     * copied into export configs.
     */
    public void setPlaySpeed(float speed) {
        LogUtils.i(TAG, "setPlaySpeed " + speed);
        this.mSpeed = speed;
        if (this.mPlayer != null) {
            this.mPlayer.setSpeed(speed);
        }
    }

    public void setRevertActionMap() {
        LogUtils.i(TAG, "setRevertActionMap");
        if (this.mPlayer != null) {
            this.mPlayer.setRevertActionMap();
        }
    }

    public void setVideoVolume(float volume) {
        LogUtils.i(TAG, "setVideoVolume " + volume);
        this.mVideoVolume = this.getVolume(volume);
        if (this.mPlayer != null) {
            this.mPlayer.setVideoVolume(volume);
        }
    }

    public boolean showCertainStage(int index) {
        LogUtils.i(TAG, "showCertainStage " + index);
        if (this.mPlayer != null) {
            return this.mPlayer.showCertainStage(index);
        }
        return false;
    }

    public long startDynamicActionAdd(JSONObject jsonObject, boolean cover) {
        LogUtils.i(TAG, "startDynamicActionAdd");
        if (this.mPlayer != null) {
            return this.mPlayer.startDynamicActionAdd(jsonObject, cover);
        }
        return -1;
    }

    public boolean startDynamicMusicAdd(JSONObject jsonObject) {
        LogUtils.i(TAG, "startDynamicMusicAdd");
        if (this.mPlayer != null) {
            return this.mPlayer.startDynamicMusicAdd(jsonObject);
        }
        return false;
    }

    public boolean startDynamicMusicDel() {
        LogUtils.i(TAG, "startDynamicMusicDel");
        if (this.mPlayer != null) {
            return this.mPlayer.startDynamicMusicDel();
        }
        return false;
    }

    public void stop() {
        if (this.mPlayer != null) {
            this.mPlayer.stop();
        }
    }

    public void suspendSeek(boolean inDark) {
        LogUtils.d(TAG, "suspendSeek");
        if (this.mPlayer != null) {
            this.mPlayer.suspendSeek(inDark);
        }
    }

    public boolean switchTransitAction(JSONObject jsonObject, long begin, long end, int index) {
        LogUtils.i(TAG, "switchTransitAction " + begin + "-" + end + " " + index);
        if (this.mPlayer != null) {
            return this.mPlayer.switchTransitAction(jsonObject, begin, end, index);
        }
        return false;
    }

    public boolean switchVideoStage(int src, int dst) {
        LogUtils.i(TAG, "switchVideoStage " + src + "->" + dst);
        if (this.mPlayer != null) {
            return this.mPlayer.switchVideoStage(src, dst);
        }
        return false;
    }

    /**
     * params must be non-null, because of the toString() in the log line; it is cached even when
     * there is no player.
     */
    public void updateEditorParams(EditorParameters params) {
        LogUtils.i(TAG, "updateEditorParams " + params.toString());
        this.mEditorParameters = params;
        if (this.mPlayer != null) {
            this.mPlayer.resetEditorParams(params);
        }
    }

    public boolean updateExportTextDirectly(JSONObject textJson) {
        LogUtils.i(TAG, "updateExportTextDirectly");
        if (this.mExporter != null) {
            return this.mExporter.updateTextDirectly(textJson);
        }
        return false;
    }

    public boolean updateFeatureParams(String feature, String value) {
        LogUtils.i(TAG, "updateFeatureParams " + feature + " " + value);
        if (this.mPlayer != null) {
            return this.mPlayer.updateFeatureParams(feature, value);
        }
        return false;
    }

    public boolean updateGifTexture(JSONObject jsonObject, boolean needRecord) {
        LogUtils.i(TAG, "updateGifTexture");
        if (this.mPlayer != null) {
            return this.mPlayer.updateGifTexture(jsonObject, needRecord);
        }
        return false;
    }

    public boolean updateTextTexture(JSONObject jsonObject, boolean needRecord) {
        LogUtils.i(TAG, "updateTextTexture");
        if (this.mPlayer != null) {
            return this.mPlayer.updateTextTexture(jsonObject, needRecord);
        }
        return false;
    }

    public boolean updateTransitActionDuration(int index, long begin, long end) {
        LogUtils.i(TAG, "updateTransitActionDuration " + index + " " + begin + "-" + end);
        if (this.mPlayer != null) {
            return this.mPlayer.updateTransitActionDuration(index, begin, end);
        }
        return false;
    }

    /**
     * Messages come from the shared pool; the payload in obj is cast back by type in
     * handleMessage, so Long for progress time and Integer for export progress must stay in step
     * with those casts.
     */
    private void sendCallback(int type, Object obj){
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = obj;
        if(mListenerHandler!=null){
            mListenerHandler.sendMessage(msg);
        }
    }

    // Delivered before any pending callbacks
    private void sendCallbackAtFront(int type){
        Message sendMsg = Message.obtain();
        sendMsg.what = type;
        sendMsg.obj = null;
        if(mListenerHandler!=null){
            mListenerHandler.sendMessageAtFrontOfQueue(sendMsg);
        }
    }

    /**
     * Used for callbacks that carry no payload; the message's obj stays null.
     */
    private void sendCallback(int type){
        if(mListenerHandler!=null){
            mListenerHandler.sendEmptyMessage(type);
        }
    }

    /**
     * Also overwrites the single cached mDegree, so a per-video degree becomes the degree sent
     * with the next config-taking export.
     */
    public void setPlayDegree(int degree, int videoIndex){
        this.mDegree = degree;
        if (this.mPlayer != null) {
            this.mPlayer.setDegree(degree, videoIndex);
        }
    }

    public boolean startDynamicMusicDel(String stageId) {
        LogUtils.i(TAG, "startDynamicMusicDel "+stageId);
        if(mPlayer == null){
            return false;
        }
        // A null stageId returns false without calling the player; the no-player check above runs
        // first.
        if(null == stageId){
            return false;
        }
        return mPlayer.startDynamicMusicDel(stageId);
    }

    /**
     * Like setPlayDegree(int, int), this per-video setter overwrites the one cached value used for
     * exports.
     */
    public void setPlaySpeed(float speed, int videoIndex){
        this.mSpeed = speed;
        if (this.mPlayer != null) {
            this.mPlayer.setSpeed(speed, videoIndex);
        }
    }

    /**
     * The cached playback settings are written into the caller's config object itself, so the
     * caller's instance is changed; a null config skips this and is passed on as null.
     */
    public boolean export(ExportConfig config){
        LogUtils.i(TAG, "export config");
        if(config != null){
            config.setVideoVolume(mVideoVolume);
            config.setMusicVolume(mMusicVolume);
            config.setVideoSpeed(mSpeed);
            config.setVideoDegree(mDegree);
            config.setDisplayMode(mDisplayMode);
        }
        JSONObject finalResult;
        // Same source selection as export(String): the player's final result first, then
        // mInputJson, which is then updated to whatever was chosen.
        if (this.mPlayer != null) {
            finalResult = this.mPlayer.getFinalEditorResult();
            if (finalResult == null) {
                finalResult = this.mInputJson;
            }
        } else {
            finalResult = mInputJson;
        }
        this.mInputJson = finalResult;
        if (this.mExporter != null) {
            return this.mExporter.export(null,
                    finalResult,
                    config);
        }
        return false;
    }

    /**
     * The export source is the jsonObject argument; the player-or-fallback result chosen below
     * only updates mInputJson and is not what the exporter receives.
     */
    public boolean export(JSONObject jsonObject, ExportConfig config) {
        LogUtils.i(TAG, "export json config");
        if(config != null){
            config.setVideoVolume(mVideoVolume);
            config.setMusicVolume(mMusicVolume);
            config.setVideoSpeed(mSpeed);
            config.setVideoDegree(mDegree);
            config.setDisplayMode(mDisplayMode);
        }
        JSONObject finalResult;
        if (this.mPlayer != null) {
            finalResult = this.mPlayer.getFinalEditorResult();
            if (finalResult == null) {
                finalResult = this.mInputJson;
            }
        } else {
            finalResult = mInputJson;
        }
        this.mInputJson = finalResult;
        if (this.mExporter != null) {
            return this.mExporter.export(null,
                    jsonObject,
                    config);
        }
        return false;
    }

    /**
     * Non-static, so each event is forwarded through the owning Editor's handler; the private
     * constructor means only Editor creates it.
     */
    public class PlayerListener implements EditorPlayerAdvance.PlayerListener{
        private PlayerListener() {}

        @Override
        public void onJsonParsed(JSONObject jsonObject) {
            sendCallback(MSG_ON_JSON_PARSED, jsonObject);
        }

        @Override
        public void onPlayPrepared() {
            // Queued at the front so prepared reaches the listener ahead of earlier onPlaying
            // progress messages still waiting; started is always delivered after it.
            sendCallbackAtFront(MSG_ON_PLAY_PREPARED);
        }

        /**
         * Keeps started after prepared. Example: the queue holds [prepared, playing, playing];
         * prepared is still pending, so started is appended, giving [prepared, playing, playing,
         * started]. If prepared was already handled and the queue holds [playing], started goes to
         * the front, giving [started, playing].
         */
        @Override
        public void onPlayStarted() {
            // Copying the field once means the null check and hasMessages use the same handler
            // even if release() nulls the field in between.
            ListenerHandler handler = mListenerHandler;
            if (handler != null && handler.hasMessages(MSG_ON_PLAY_PREPARED)) {
                sendCallback(MSG_ON_PLAY_STARTED);
            } else {
                sendCallbackAtFront(MSG_ON_PLAY_STARTED);
            }
        }

        @Override
        public void onPlayPaused() {
            sendCallback(MSG_ON_PLAY_PAUSED);
        }

        /**
         * curTime is boxed to Long here; handleMessage unboxes it with a Long cast.
         */
        @Override
        public void onPlaying(long curTime) {
            sendCallback(Editor.MSG_ON_PLAYING, curTime);
        }

        @Override
        public void onPlayStopped() {
            sendCallback(MSG_ON_PLAY_STOPPED);
        }

        @Override
        public void onPlayResumed() {
            sendCallback(MSG_ON_PLAY_RESUMED);
        }

        @Override
        public void onPlayFinished() {
            sendCallback(MSG_ON_PLAY_FINISHED);
        }

        /**
         * Code and text are packed into an ErrorStruct because a Message carries a single obj; the
         * same struct is built by the exporter's error path.
         */
        @Override
        public void onError(int code, String msg) {
            ErrorStruct error = new ErrorStruct();
            error.code = code;
            error.msg = msg;
            sendCallback(MSG_ON_ERROR, error);
        }

        @Override
        public void onAudioTrackStarted() {
            sendCallback(MSG_ON_AUDIOTRACK_STARTED);
        }
    }

    /**
     * Turns exporter events into the same message stream as player events, so export progress also
     * reaches the listener on the main looper.
     */
    public class ExporterListener implements EditorExporter.ExporterListener{
        private ExporterListener() {}

        @Override
        public void onExportCancel() {
            sendCallback(MSG_ON_EXPORT_CANCEL);
        }

        @Override
        public void onExportEnd(JSONObject finalEditJson) {
            sendCallback(MSG_ON_EXPORT_STOPPED, finalEditJson);
        }

        @Override
        public void onExportError(int code, String msg) {
            ErrorStruct error = new ErrorStruct();
            error.code = code;
            error.msg = msg;
            sendCallback(MSG_ON_ERROR, error);
        }

        @Override
        public void onExportStart() {
            sendCallback(MSG_ON_EXPORT_STARTED);
        }

        @Override
        public void onExporting(int progress) {
            // progress is boxed to Integer, which matches the Integer cast in handleMessage.
            sendCallback(MSG_ON_EXPORTING, progress);
        }
    }

    /**
     * Static, and it reaches the Editor only through the reference held by MemorySafetyHandler,
     * whose get() can return null.
     */
    public static class ListenerHandler extends MemorySafetyHandler<Editor> {

        public ListenerHandler(Editor operatedEntity, Looper looper) {
            super(operatedEntity, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base class's handling runs before any dispatch to the listener.
            super.handleMessage(msg);
            try {
                // A null result means the Editor is gone, so the message is dropped.
                Editor editor = mOperatedEntityReference.get();
                if(editor == null){
                    return;
                }
                // A null listener means release() has run or none was given; queued events are
                // discarded.
                if(editor.mListener == null){
                    return;
                }
                switch (msg.what) {
                    case MSG_ON_JSON_PARSED:
                        editor.mListener.onJsonParsed((JSONObject) msg.obj);
                        break;
                    // Both player and exporter errors arrive here; the payload must be an
                    // ErrorStruct or the cast throws and is caught below.
                    case MSG_ON_ERROR:
                        ErrorStruct errorStruct = (ErrorStruct) msg.obj;
                        editor.mListener.onError(errorStruct.code, errorStruct.msg);
                        break;
                    case MSG_ON_PLAY_PREPARED:
                        editor.mListener.onPlayPrepared();
                        break;
                    case MSG_ON_PLAY_STARTED:
                        editor.mListener.onPlayStarted();
                        break;
                    case MSG_ON_PLAY_PAUSED:
                        editor.mListener.onPlayPaused();
                        break;
                    case MSG_ON_PLAY_RESUMED:
                        editor.mListener.onPlayResumed();
                        break;
                    case MSG_ON_PLAYING:
                        editor.mListener.onPlaying((Long) msg.obj);
                        break;
                    case MSG_ON_PLAY_STOPPED:
                        editor.mListener.onPlayStopped();
                        break;
                    case MSG_ON_PLAY_FINISHED:
                        editor.mListener.onPlayFinished();
                        break;
                    case MSG_ON_EXPORT_STARTED:
                        editor.mListener.onExportStarted();
                        break;
                    // Export progress arrives as a boxed Integer from onExporting.
                    case MSG_ON_EXPORTING:
                        editor.mListener.onExporting((Integer) msg.obj);
                        break;
                    case MSG_ON_EXPORT_STOPPED:
                        editor.mListener.onExportStopped((JSONObject) msg.obj);
                        break;
                    case MSG_ON_EXPORT_CANCEL:
                        editor.mListener.onExportCanceled();
                        break;
                    case MSG_ON_AUDIOTRACK_STARTED:
                        editor.mListener.onAudioTrackStarted();
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
