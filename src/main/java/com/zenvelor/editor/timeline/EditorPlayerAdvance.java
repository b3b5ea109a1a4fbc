/*
 * Drives the editor's preview playback. The GLSurfaceView only draws when asked, and each
 * Renderer.onDrawFrame call asks the current Timeline to render one step. That step copies the
 * output texture into one saved bundle, which the Preview draws, and hands decoded audio frames to
 * per-stage queues. Each audio stage with a positive sample rate gets an AudioRunnable on a thread
 * pool; it drains its queue into its own AudioTrack while the timeline state is 17. A
 * HandlerThread posts the delayed requestRender calls that keep playback going, and it also
 * retries a deferred re-parse. Public editing calls forward to the Timeline and report failures
 * through PlayerListener.onError, while timeline events reach the listener on the UI thread.
 */
package com.zenvelor.editor.timeline;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.RequiresApi;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ITimelineListener;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.preview.CustomGLSurfaceView;
import com.zenvelor.core.preview.Preview;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.FrameSegment;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderResult;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.editor.EditorParameters;
import com.zenvelor.timeline.FrameReleaser;
import com.zenvelor.timeline.StageInfo;
import com.zenvelor.timeline.Timeline;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorPlayerAdvance {

    public static final String TAG = "EditorPlayer";
    /**
     * Gap threshold in milliseconds used by requestNextFrame. A gap of 250 or more is passed
     * through a logistic curve, so the value handed to setLastRenderTime stays below 250.
     */
    private static final long CATCH_FRAME_STRATEGY_DELTA_LIMIT = 250L;

    private EditorParameters mEditorParameters;
    private CustomGLSurfaceView mSurfaceView;

    /**
     * Handler on the dedicated TimelineRenderThread. It carries both the delayed requestRender
     * posts that pace playback and the deferred re-parse task, and
     * removeCallbacksAndMessages(null) on it drops both kinds at once.
     */
    private final Handler mTimerHandler;
    /**
     * Every audio frame taken from a segment or a stage queue ends up in release here, whether it
     * was played, dropped for lack of a queue, or flushed.
     */
    private final FrameReleaser mFrameReleaser = FrameReleaser.getInstance();
    private Timeline mTimeline;
    private Renderer mRenderer;
    private PlayerListener mListener;
    private Preview mPreview;

    private final ITimelineListener mTimelineListener = new TimelineListener();

    /**
     * Set while a parse is running, including the whole deferred wait in doParseReleaseAndNewTL;
     * checkParsing rejects parse() while it is true.
     */
    private volatile boolean isDoingParse = false;  // 是否正在解析
    private volatile boolean isDoingPrepared = false;    // 是否正在准备

    /**
     * Speed and the two volumes are cached here and pushed into every new Timeline by
     * initTimeline, so they survive a re-parse; the volumes also set the starting volume of each
     * AudioTrack built in initTrack.
     */
    private float mPlaySpeed = 1f;
    private float mCurVideoVol = 0.5f;
    private float mCurMusicVol = 0.5f;
    /**
     * Re-applied after parsing and after any stage insert, replace or divide, because those calls
     * rebuild the stage list.
     */
    private int mPlayDisplayMode = 0;
    private int mPlayDegree = 0;
    /**
     * Smallest positive sample rate passed to appendsAudioTrack so far; 0 means none yet. It is
     * not reset by releaseAudios, so it only goes down over the player's life.
     */
    private int minAudioSampleRate;
    private boolean needEntopTextsLayer = false;

    /**
     * Volume type keys compared with stage ids. In setAudioTrackVolume the stage id "music" counts
     * as music, and ids containing neither "music" nor "record" count as video.
     */
    private static final String VIDEO_VOLUME_TYPE = "video";
    private static final String MUSIC_VOLUME_TYPE = "music";
    private static final String RECORD_VOLUME_TYPE = "record";
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Time of the last seek-only redraw, used to allow at most one such redraw per 30 ms.
     */
    private long mLastSeekRenderAt;
    /**
     * Wall-clock millis when the previous frame was scheduled. The value -1 tells requestNextFrame
     * to restart measuring, so the next gap is 0.
     */
    private long mAbsoluteRenderTime;
    /**
     * Frame interval reported by the last render context; requestNextFrame sleeps toward this
     * target.
     */
    private long mDeltaTime;
    /**
     * Set by initSeek so that every timeline built later by initTimeline also gets initSeek.
     */
    private boolean seekSkillsAvailable = false;

    /**
     * Callbacks relayed through TimelineListener run on the UI thread. onError and
     * onAudioTrackStarted are called directly on whichever thread raised them, which can be the GL
     * thread, the timer thread, an audio pool thread or the caller's thread.
     */
    public interface PlayerListener{

        void onPlayStarted();

        void onPlaying(long currentPos);

        void onPlayPaused();

        void onPlayResumed();

        void onPlayStopped();

        void onPlayPrepared();

        void onError(int errCode, String errMsg);

        void onPlayFinished();

        void onAudioTrackStarted();

        void onJsonParsed(JSONObject jsonObject);
    }

    /**
     * All three maps are keyed by audio stage id. The runnable map is a plain HashMap, guarded by
     * synchronizing on itself in the loops that walk it; the track and queue maps are concurrent
     * because audio threads and the GL thread touch them.
     */
    private final HashMap<String, AudioRunnable> mAudioRunableHashMap = new HashMap<>();
    private final ConcurrentHashMap<String, AudioTrack> mAudioTrackHashMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ConcurrentLinkedQueue<BaseFrame>> mAudioQueueHashMap = new ConcurrentHashMap<>();

    /**
     * Long-lived output texture, starting with id -1. dispatchVideoFrame overwrites it on the GL
     * thread, Preview.onRender draws it, and it is fed back as the timeline's "default" input on
     * the next render.
     */
    private final TextureBundle mSavedTextureBundle = new TextureBundle(-1, 0, 0, 0);
    /**
     * No core threads, no upper bound and a SynchronousQueue, so each execute hands the task to an
     * idle thread or starts a new one. Idle threads end after 30 seconds, and each AudioRunnable
     * holds one thread until it is told to stop.
     */
    private final ExecutorService mPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            30L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

    /**
     * Audio info list from the last initAudios or updateAudios, including stages skipped for a
     * zero sample rate; updateAudios compares against it.
     */
    private LinkedList<AudioInfo> mLastAudioTrackConfigs;
    /**
     * Sentinel id that tells startDynamicMusicDel to remove all music instead of one entry.
     */
    private static final String DELETE_MUSIC_ALL = "music_all";
    /**
     * Captured from the current timeline by setRevertActionMap and handed to the next timeline in
     * initTimeline.
     */
    private HashMap<String, List<String>> revertActionMap;

    /**
     * Wires the surface view to the Renderer and the Preview and starts the timer thread. No
     * Timeline exists until parse() succeeds, so most public calls return early or report error
     * 8519940 until then.
     */
    public EditorPlayerAdvance(CustomGLSurfaceView surfaceView, EditorParameters parameters, PlayerListener listener) {
        LogUtils.i(TAG, "constructor");

        HandlerThread handlerThread = new HandlerThread("TimelineRenderThread");
        handlerThread.start();
        mTimerHandler = new Handler(handlerThread.getLooper());

        mSurfaceView = surfaceView;
        mRenderer = new Renderer();
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(mRenderer);
        // Frames are drawn only on requestRender, so playback is a chain of delayed requestRender
        // posts from requestNextFrame, not a continuous loop.
        mSurfaceView.setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
        mSurfaceView.getHolder().addCallback(new SurfaceHolderCallback());
        mPreview = new Preview(false);
        mListener = listener;
        mEditorParameters = parameters;
        mPlayDisplayMode = mEditorParameters.getDisplayMode();
    }

    /**
     * Only raises each runnable's clear flag. The flush of the track and queue then happens on
     * that runnable's own thread, and the track is played again on its next running pass.
     */
    private void clearAudios() {
        synchronized (mAudioRunableHashMap) {
            if (!mAudioRunableHashMap.isEmpty()) {
                for (Map.Entry<String, AudioRunnable> entry : mAudioRunableHashMap.entrySet()) {
                    AudioRunnable runnable = entry.getValue();
                    runnable.clear();
                }
            }
        }
    }

    /**
     * Runs on the GL thread after a render. It drains every frame from each segment's audioQueue
     * into the stage queue with the same key, or releases the frame at once when that stage has no
     * queue, for example a stage skipped for a zero sample rate.
     */
    private void dispatchAudioFrame(final RenderResult result) {

        if(result.frameSegments==null || result.frameSegments.size()<1){
            return;
        }else{
            for(Map.Entry<String, FrameSegment> entry : result.frameSegments.entrySet()){

                BaseFrame input;
                ConcurrentLinkedQueue<BaseFrame> mAudioQueue = mAudioQueueHashMap.get(entry.getKey());
                FrameSegment segment = entry.getValue();

                // The do-while polls until it gets null, so each segment queue is left empty and
                // no frame is handed over twice.
                if(segment!=null && segment.audioQueue.size()>0){
                    do{
                        input = segment.audioQueue.poll();
                        if(input!=null){
                            if( mAudioQueue != null ){
                                mAudioQueue.offer(input);
                            }else{
                                mFrameReleaser.release(input);
                            }
                        }
                    }while (input != null);
                }
            }

            // This branch is reached only when frameSegments had entries; music segments use the
            // same hand-off as the stage segments.
            if(result.musicSegments==null || result.musicSegments.size()<1){
                return;
            }else{
                for(Map.Entry<String, FrameSegment> entry : result.musicSegments.entrySet()){

                    BaseFrame input;
                    ConcurrentLinkedQueue<BaseFrame> mAudioQueue = mAudioQueueHashMap.get(entry.getKey());
                    FrameSegment segment = entry.getValue();

                    if(segment!=null && segment.audioQueue.size()>0){
                        do{
                            input = segment.audioQueue.poll();
                            if(input!=null){
                                if( mAudioQueue != null ){
                                    mAudioQueue.offer(input);
                                }else{
                                    mFrameReleaser.release(input);
                                }
                            }
                        }while (input != null);
                    }
                }
            }
        }
    }

    /**
     * Copies field by field into the one long-lived bundle instead of keeping the result's bundle.
     * That way the object already given to the Preview, and passed back as the "default" input,
     * always holds the latest texture.
     */
    private void dispatchVideoFrame(final RenderResult result) {
        final TextureBundle textureBundle = result.renderContext.getDefaultTexture();
        mSavedTextureBundle.textureId = textureBundle.textureId;
        mSavedTextureBundle.width = textureBundle.width;
        mSavedTextureBundle.height = textureBundle.height;
        mSavedTextureBundle.orientation = textureBundle.orientation;
    }

    /**
     * Called from onDrawFrame on the GL thread. In state 22 it releases the timeline. In states
     * 17, 20, 21 and 24 it renders one step, dispatches its output, loads pending resources,
     * refreshes the timestamps, then pauses, stops scheduling or schedules the next frame. In
     * every other case nothing is rendered and it returns null.
     */
    private RenderResult doAdvanceRenderAction(){
        if( !(mTimeline != null) ){
            return null;
        }

        int timelineState = mTimeline.getState();
        final boolean needRelease = timelineState == 22;
        final boolean needRender = timelineState == 17
                || timelineState == 21
                || timelineState == 20
                || timelineState == 24;

        if( needRelease ){
            mTimeline.release();
        }else if( needRender ){
            RenderResult result;
            // Feeds the previous frame's texture back in as the "default" input before rendering
            // the next one.
            mTimeline.setInputTextureBundle("default", "", mSavedTextureBundle);
            long renderStartTime = System.currentTimeMillis();
            mTimeline.beforeRender();
            result = mTimeline.render();
            // Result code 4 yields audio only, and code 1 yields audio and video. For any other
            // code nothing is dispatched, so the saved texture and the Preview keep showing the
            // previous frame.
            switch (result.resultCode) {
                case 4: {
                    dispatchAudioFrame(result);
                    break;
                }
                case 1: {
                    dispatchAudioFrame(result);
                    dispatchVideoFrame(result);
                    break;
                }
            }
            mTimeline.afterRender();
            // A resource-load failure posts error 8519944, or the exception's own code if it is a
            // CodeMessageException. The frame is still returned and scheduling continues.
            if (mTimeline.needLoadResNonInStages()) {
                try {
                    mTimeline.loadResNonInStages();
                } catch (Exception e) {
                    LogUtils.e(TAG, "doAdvanceRenderAction needLoadResNonInFg err: " + e.getMessage());
                    safePostError(e, 8519944);
                }
            }
            if (mTimeline.needLoadForeRes()) {
                try {
                    mTimeline.loadForegroundResource();
                } catch (Exception e) {
                    LogUtils.e(TAG, "doAdvanceRenderAction loadFgRes err: " + e.getMessage());
                    safePostError(e, 8519944);
                }
            }
            // Both timestamp refreshes use the time taken after resource loading, so load time
            // falls before the new circular start.
            final long renderFinishTime = System.currentTimeMillis();
            mTimeline.setCircularStartRealTime(renderFinishTime);
            mTimeline.refreshCircularTimestamp(renderFinishTime);

            mTimeline.refreshAdaptiveTimestamp();
            mDeltaTime = result.renderContext.getDeltaTime();
            // 按时间向后检查渲染间隔
            if (timelineState == 20
                    || timelineState == 24) {
                mAbsoluteRenderTime = -1;
            } else if (timelineState == 21){
                pauseTimeline();
            }else {
                requestNextFrame(renderStartTime, System.currentTimeMillis());
            }

            return result;
        }
        return null;
    }

    /**
     * Draws on every onDrawFrame, even when no render happened. In that case onRenderPrepare
     * receives null and the saved texture from an earlier frame is drawn again at the last
     * reported surface size.
     */
    private void doNormalRenderAction(RenderContext context) {
        if (mPreview != null) {
            mPreview.onRenderPrepare(context);
            mPreview.onRender(mSavedTextureBundle, mScreenWidth, mScreenHeight);
        }
    }

    /**
     * Re-parse path for states 16 and 17. Audio is paused, the old timeline is asked to release on
     * the GL thread, and the tracks are torn down. A task on the timer thread then polls every 30
     * ms until the timeline is null or in state 23, and only then builds the new one. The true
     * result means the job was scheduled; failures arrive later through onError.
     */
    private boolean doParseReleaseAndNewTL(final JSONObject action, final String jsonId){
        isDoingParse = true;
        pauseAudios();
        releaseTimeline(true);
        releaseAudios();

        Runnable task = new Runnable(){
            @Override
            public void run() {
                if(mTimeline != null && mTimeline.getState() != 23){
                    // Clearing the handler each time also drops any pending requestRender posts,
                    // so playback cannot re-arm itself while the old timeline winds down.
                    mTimerHandler.removeCallbacksAndMessages(null);
                    mTimerHandler.postDelayed(this, 30);
                }else{
                    // needRelease is false because the old timeline has already been released by
                    // the GL-thread path; doParseToResetTimeline also clears isDoingParse itself.
                    doParseToResetTimeline(action, jsonId, false);
                    isDoingParse = false;
                }
            }
        };
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.postDelayed(task, 30);
        return true;
    }

    /**
     * Clears pending timer posts first, so no scheduled frame hits a half-built timeline. With
     * needRelease it then releases the old timeline and audio at once on the calling thread
     * (mTimeline becomes null), builds the new timeline and creates its audio tracks. Returns
     * false and clears isDoingParse on any exception.
     */
    private boolean doParseToResetTimeline(final JSONObject json, final String jsonId, boolean needRelease) {
        try {
            isDoingParse = true;
            if(mTimerHandler != null) {
                mTimerHandler.removeCallbacksAndMessages(null);
            }
            if (needRelease) {
                pauseAudios();
                releaseTimeline(false);
                releaseAudios();
            }
            initTimeline(json, jsonId);
            initAudios();
            isDoingParse = false;
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "doParseToResetTimeline exception:" + e.getMessage());
            safePostError(e, 8519938);
            isDoingParse = false;
            return false;
        }
    }

    /**
     * Returns null without a timeline or when generation fails; a failure also posts 8519943 or
     * the exception's own code.
     */
    private JSONObject generateFinalEditorResult(){
        if(mTimeline != null){
            try{
                return mTimeline.generateFinalEditorResult();
            } catch (Exception e) {
                LogUtils.e(TAG, "generateFinalEditorResult err:" + e.getMessage());
                safePostError(e, 8519943);
            }
        }
        return null;
    }

    /**
     * Creates one queue, runnable and track for each audio stage whose sample rate is above 0. It
     * stores the whole list, zero-rate stages included, as the baseline for updateAudios.
     */
    private void initAudios() {
        if(mTimeline == null){
            return;
        }

        LinkedList<AudioInfo> temp = mTimeline.getAudiosInfo();
        for(int i = 0; i < temp.size(); i++){
            AudioInfo audioInfo = temp.get(i);
            if(audioInfo.sampleRate > 0){
                appendsAudioTrack(audioInfo);
            }
        }
        mLastAudioTrackConfigs = temp;
    }

    /**
     * The order matters. The generator registered as "Timeline" creates the instance; size,
     * listener, speed, volumes, action map and text-layer flag are set before parseJson; display
     * mode is set after it; then prepare runs, and initSeek if seeking was enabled earlier. Any
     * failure, including a missing generator (8519954), is posted and rethrown.
     */
    private void initTimeline(final JSONObject json, final String jsonId) throws Exception {
        LogUtils.i(TAG, "initTimeline " + jsonId);
        try {
            EntityGeneratorProtocol.EntityGenerator timelineGenerator = EntityGeneratorProtocol.getGenerator("Timeline");
            if(timelineGenerator == null) {
                throw new CodeMessageException(8519954, "无法加载Timeline，请确认TimelineGeneratorRegister.register()已配置。");
            }
            // mTimeline is assigned before parsing, so if a later step throws, this partly set-up
            // timeline is the one parse() and other calls will see.
            mTimeline = (Timeline) timelineGenerator.generateEntity(new Object[0]);
            mTimeline.setOutputSize(mEditorParameters.getWidth(), mEditorParameters.getHeight());
            mTimeline.setListener(mTimelineListener);
            mTimeline.setSpeed(mPlaySpeed);
            mTimeline.setVideoVolume( mCurVideoVol );
            mTimeline.setMusicVolume( mCurMusicVol );
            if(revertActionMap != null){
                mTimeline.setActionMap(revertActionMap);
            }
            mTimeline.setNeedEntopTextsLayer(needEntopTextsLayer);
            mTimeline.parseJson(json, jsonId);
            mTimeline.setDisplayMode(mPlayDisplayMode);
            mTimeline.prepare();
            if(seekSkillsAvailable) {
                mTimeline.initSeek();
            }
        }catch (Exception e){
            LogUtils.e(TAG, "doParseToResetTimeline err:" + e.getMessage());
            safePostError(e, 8519937);
            throw e;
        }
    }

    /**
     * Swallows its own exceptions after posting 8519953 or the exception's own code, so callers do
     * not see them.
     */
    private void initTimelineSeek() {
        if(mTimeline != null){
            try {
                mTimeline.initSeek();
            }catch (Exception e){
                LogUtils.e(TAG, " initTimelineSeek err:" + e.getMessage());
                safePostError(e, 8519953);
            }
        }
    }

    /**
     * Only flags the runnables; they idle in 10 ms sleeps, while queued frames and the AudioTracks
     * stay as they are, ready for playAudioTrack.
     */
    private void pauseAudios() {
        synchronized (mAudioRunableHashMap) {
            if (!mAudioRunableHashMap.isEmpty()) {
                for (Map.Entry<String, AudioRunnable> entry : mAudioRunableHashMap.entrySet()) {
                    AudioRunnable runnable = entry.getValue();
                    runnable.setRunning(false);
                }
            }
        }
    }

    /**
     * Error code 8519943 is shared by the pause, resume, start, stop and reprepare wrappers; a
     * CodeMessageException's own code takes its place.
     */
    private void pauseTimeline() {
        if(mTimeline != null){
            try {
                mTimeline.renderPause();
            }catch (Exception e){
                LogUtils.e(TAG, "pauseTimeline err:" + e.getMessage());
                safePostError(e, 8519943);
            }
        }
    }

    /**
     * Re-arms every runnable; a track that was flushed by clearAudios is played again on that
     * runnable's next pass.
     */
    private void playAudioTrack() {
        synchronized (mAudioRunableHashMap) {
            if (!mAudioRunableHashMap.isEmpty()) {
                for (Map.Entry<String, AudioRunnable> entry : mAudioRunableHashMap.entrySet()) {
                    AudioRunnable runnable = entry.getValue();
                    runnable.setRunning(true);
                }
            }
        }
    }

    /**
     * Calls the listener on the current thread and does nothing when no listener was given.
     */
    private void postError(final int errCode, final String errMsg){
        if(mListener != null) {
            mListener.onError(errCode, errMsg);
        }
    }

    /**
     * Asks the GL thread for one onDrawFrame, which runs doAdvanceRenderAction and then draws the
     * Preview.
     */
    private void refreshFrameNow(){
        if(mSurfaceView != null){
            mSurfaceView.requestRender();
        }
    }

    /**
     * Order: ask each runnable to stop, forget the runnables, release every AudioTrack, release
     * the frames still queued for those stages, and finally empty both maps. stop() only sets a
     * flag, so each audio thread leaves its loop on its next pass.
     */
    private void releaseAudios() {
        synchronized (mAudioRunableHashMap) {
            if (!mAudioRunableHashMap.isEmpty()) {
                for (Map.Entry<String, AudioRunnable> entry : mAudioRunableHashMap.entrySet()) {
                    AudioRunnable runnable = entry.getValue();
                    runnable.stop();
                }
            }
            mAudioRunableHashMap.clear();
        }

        for (Map.Entry<String, AudioTrack> entry : mAudioTrackHashMap.entrySet()) {
            AudioTrack audioTrack = entry.getValue();
            if(audioTrack != null) {
                audioTrack.release();
            }
            ConcurrentLinkedQueue<BaseFrame> audioQueue = mAudioQueueHashMap.get(entry.getKey());
            if(audioQueue != null) {
                BaseFrame input = audioQueue.poll();
                while (input != null) {
                    mFrameReleaser.release(input);
                    input = audioQueue.poll();
                }
            }
        }
        mAudioTrackHashMap.clear();
        mAudioQueueHashMap.clear();
    }

    /**
     * @param needInGlThread 是否需要在GL线程中释放
     */
    private void releaseTimeline(boolean needInGlThread){
        if(mTimeline == null){
            return;
        }
        if(needInGlThread){
            mTimeline.needReleaseInGlThread();
            refreshFrameNow();
        }else {
            mTimeline.release();
            mTimeline = null;
        }
    }

    /**
     * Drops the queue and runnable for one stage id, and the runnable flushes and exits on its own
     * thread. The stage's AudioTrack entry stays in mAudioTrackHashMap until releaseAudios.
     */
    private void removeAudioTrack(final AudioInfo audioInfo) {
        if(audioInfo != null) {
            ConcurrentLinkedQueue<BaseFrame> mAudioQueue = mAudioQueueHashMap.remove(audioInfo.stageId);
            AudioRunnable mAudioRunable = mAudioRunableHashMap.remove(audioInfo.stageId);
            if(mAudioRunable != null) {
                mAudioRunable.clear();
                mAudioRunable.stop();
            }
            if(mAudioQueue != null) {
                mAudioQueue.clear();
            }
        }
    }

    /**
     * Failures are only logged as a warning; no error reaches the listener.
     */
    private void renderSingleThenPause() {
        if(mTimeline != null){
            try {
                mTimeline.renderSingleThenPause();
            }catch (Exception e){
                LogUtils.w(e.getMessage() + " --renderSingleThenPause");
            }
        }
    }

    private void reprepareTimeline() {
        if(mTimeline != null){
            try {
                mTimeline.reprepare();
            }catch (Exception e){
                LogUtils.e(TAG, "reprepareTimeline err:" + e.getMessage());
                safePostError(e, 8519943);
            }
        }
    }

    /**
     * Sleeps for the frame interval minus the time spent rendering, with a floor of 0: a delta of
     * 33 ms and a render of 12 ms post the next frame in 21 ms, while a render of 40 ms posts it
     * at once. It also tells the timeline how long it has been since the previous scheduling.
     */
    private void requestNextFrame(long renderStartTime, long renderFinishTime) {
        long renderSpanTime = renderFinishTime - renderStartTime;
        long sleepTime = mDeltaTime > renderSpanTime
                ? mDeltaTime - renderSpanTime
                : 0L;
        final long currentMillis = System.currentTimeMillis();
        if(mAbsoluteRenderTime == -1){
            mAbsoluteRenderTime = currentMillis;
        }
        long deltaRenderTime = currentMillis - mAbsoluteRenderTime;
        // The exponent uses long division, so it is a whole number. A gap of 180 passes unchanged.
        // A gap of 600 gives exp(-2), and 250/1.135 = 220. Gaps from 250 to 499 all give exp(-1)
        // and so 182. Larger gaps approach but stay under 250.
        long absoluteRenderTime = deltaRenderTime >= CATCH_FRAME_STRATEGY_DELTA_LIMIT
                ? (long)(CATCH_FRAME_STRATEGY_DELTA_LIMIT / (1d + Math.exp(-deltaRenderTime / CATCH_FRAME_STRATEGY_DELTA_LIMIT)))
                : deltaRenderTime;
        mTimeline.setLastRenderTime(absoluteRenderTime);
        mAbsoluteRenderTime = currentMillis;
        // Posted on the timer thread, so removeCallbacksAndMessages(null) in the parse paths and
        // the looper quit in release() both cancel a pending frame.
        mTimerHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshFrameNow();
            }
        }, sleepTime);

    }

    private void resumeTimeline() {
        if(mTimeline != null){
            try {
                mTimeline.renderResume();
            }catch (Exception e){
                LogUtils.e(TAG, "resumeTimeline err:" + e.getMessage());
                safePostError(e, 8519943);
            }
        }
    }

    /**
     * A CodeMessageException carries its own code, which wins; any other exception is reported
     * under the fallback code the caller gives.
     */
    private void safePostError(Exception e, int errCode) {
        if( e instanceof CodeMessageException ){
            postError(((CodeMessageException) e).getCode(), e.getMessage());
        }else {
            postError(errCode, e.getMessage());
        }
    }

    /**
     * A playing timeline (state 17) is paused first and the audio is flushed, so stale samples
     * from before the seek are not heard. The timeline calls the given runnable to redraw once it
     * has sought.
     */
    private void seekToTimeline(long pointInUs, final boolean playImmediately) {
        if(mTimeline != null){
            final int currentState = getState();
            if(currentState == 17){
                pauseTimeline();
            }
            clearAudios();
            mTimeline.seekTo( pointInUs, playImmediately, new Runnable(){

                @Override
                public void run() {
                    refreshFrameNow();
                }
            });
            // 仅seek，需要启动渲染，以更新画面
            final long renderStartAt = System.currentTimeMillis();
            // Without immediate play, an extra redraw happens here at most once per 30 ms: two
            // seeks 20 ms apart get one redraw here, and the second relies on the seek callback.
            if( playImmediately == false && renderStartAt - mLastSeekRenderAt > 30 ){
                mLastSeekRenderAt = renderStartAt;
                refreshFrameNow();
            }else if (playImmediately == true) {
                playAudioTrack();
                resumeTimeline();
                refreshFrameNow();
            }
        }
    }


    /**
     * Type "music" changes only the track keyed exactly "music". Type "video" changes tracks whose
     * key contains neither "music" nor "record". Record tracks, other types and a key such as
     * music_2 are changed by neither.
     */
    private void setAudioTrackVolume(String type, float volume) {
        for(Map.Entry<String, AudioTrack> entry : mAudioTrackHashMap.entrySet()){
            AudioTrack audioTrack = entry.getValue();

            boolean volSet = false;
            if(MUSIC_VOLUME_TYPE.equals(type)){
                if(entry.getKey().equals(MUSIC_VOLUME_TYPE)){
                    volSet = true;
                }
            }else if(VIDEO_VOLUME_TYPE.equals(type)) {
                if(!entry.getKey().contains(MUSIC_VOLUME_TYPE) && !entry.getKey().contains(RECORD_VOLUME_TYPE)) {
                    volSet = true;
                }
            }
            if(volSet){
                audioTrack.setVolume(volume);
            }
        }
    }

    private void startTimeline() {
        if(mTimeline != null){
            try {
                mTimeline.renderStart();
            }catch (Exception e){
                LogUtils.e(TAG, "startTimeline err:" + e.getMessage());
                safePostError(e, 8519943);
            }
        }
    }

    private void stopTimeline() {
        if(mTimeline != null){
            try {
                mTimeline.renderStop();
            }catch (Exception e){
                LogUtils.e(TAG, "stopTimeline err:" + e.getMessage());
                safePostError(e, 8519943);
            }
        }
    }

    /**
     * Failures post 8519953 or the exception's own code, the same as the other seek wrappers.
     */
    private void suspendTimelineSeek(boolean isSuspended) {
        if(mTimeline != null) {
            try {
                mTimeline.suspendSeek(isSuspended);
            }catch (Exception e){
                LogUtils.e(TAG, "suspendTimelineSeek err:" + e.getMessage());
                safePostError(e, 8519953);
            }
        }
    }

    /**
     * Removes the runnable and queue for each stage that was in the last list but is missing from
     * the current one. It adds no tracks for new stages, then makes the current list the new
     * baseline.
     */
    private void updateAudios() {
        if(mTimeline == null){
            return;
        }

        LinkedList<AudioInfo> currentAudiosInfo = mTimeline.getAudiosInfo();


        for(int i = 0 ; i < mLastAudioTrackConfigs.size() ; i++){
            AudioInfo lastInfo = mLastAudioTrackConfigs.get(i);
            final String stageId = lastInfo.stageId;
            boolean del = true;

            for(int j = 0; j < currentAudiosInfo.size(); j++){
                AudioInfo current = currentAudiosInfo.get(j);
                if(TextUtils.equals(current.stageId, stageId)){
                    del = false;
                    break;
                }
            }
            if(del){
                removeAudioTrack(lastInfo);
            }
        }
        mLastAudioTrackConfigs = currentAudiosInfo;
    }

    /**
     * No exception handling here: the call is passed straight through, and false comes back when
     * there is no timeline.
     */
    public boolean abuseRecord(int protectedIndex, final boolean updateStageRecord) {
        if(mTimeline != null){
            return mTimeline.abuseRecord(protectedIndex, updateStageRecord);
        }
        return false;
    }

    /**
     * Only CodeMessageException is caught, and it is always reported as 8520452 instead of its own
     * code. The delegated editing calls below follow the same pattern with their own fixed codes.
     */
    public boolean changeGlobalFilter(JSONObject action, boolean needDefaultRecord){
        if(mTimeline != null){
            try {
                return mTimeline.changeGlobalFilter(action, needDefaultRecord);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "changeClobalFilter err:" + e.getMessage());
                postError(8520452, e.getMessage());
                return false;
            }
        }
        return false;

    }

    public boolean changeGlobalWatermark(JSONObject action, boolean needDefaultRecord) {
        if(mTimeline != null){
            try {
                return mTimeline.changeGlobalWatermark(action, needDefaultRecord);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "changeGlobalWatermark err:" + e.getMessage());
                postError(8520452, e.getMessage());
                return false;
            }
        }
        return false;

    }


    public void clearMarkRecords(int protectCount) {
        if(mTimeline != null){
            mTimeline.clearMarkRecords(protectCount);
        }
    }

    public void clearResource() {
        if(mTimeline != null){
            mTimeline.clearResource();
        }
    }

    public boolean deleteActionsIn(long start, long end){
        if(mTimeline != null){
            try {
                return mTimeline.deleteActionsIn(start, end);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "deleteActionsIn err:" + e.getMessage());
                postError(8520452, e.getMessage());
                return false;
            }
        }
        return false;

    }

    /**
     * Audio is torn down before the split and rebuilt after it, because the stage list, and with
     * it the audio stages, changes. The display mode is re-applied to the new stages. If the split
     * throws, audio stays down until another call runs initAudios.
     */
    public boolean divideVideoStage(int index, long time){
        if(mTimeline != null) {
            try {
                releaseAudios();
                boolean ok = mTimeline.divideVideoStage(index, time);
                mTimeline.setDisplayMode(mPlayDisplayMode);
                initAudios();
                return ok;
            }catch (Exception e){
                LogUtils.e(TAG, "insertVideoStage error:" + e.getMessage());
                postError(8520460, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Any exception is printed and then posted as 8519937 or its own code.
     */
    public void dynamicParseJson(JSONObject json) {
        if(mTimeline != null){
            try {
                mTimeline.dynamicParseJson(json);
            }catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "dynamicParseJson err:" + e.getMessage());
                safePostError(e, 8519937);
            }
        }
    }

    /**
     * Returns false both when there is no timeline and when the call fails.
     */
    public boolean finishDynamicActionAdd(){
        if(mTimeline != null){
            try {
                return mTimeline.finishDynamicActionAdd();
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "finishDynamicActionAdd error:" + e.getMessage());
                postError(8520450, e.getMessage());
            }
        }
        return false;

    }

    public void generateRecord(boolean updateStageRecord){
        if(mTimeline != null){
            try {
                mTimeline.generateRecord(updateStageRecord);
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "generateRecord err:" + e.getMessage());
                postError(8520451, e.getMessage());
            }
        }
    }

    public JSONObject getFinalEditorResult() {
        if(mTimeline != null){
            return generateFinalEditorResult();
        }
        return null;
    }

    /**
     * Returns -1 and posts 8519940 when no timeline exists; getStartAt and getState use the same
     * check.
     */
    public long getLength(){
        if(!checkTimeline()){
            return -1;
        }
        return mTimeline.getLength();
    }

    public List<StageInfo> getStages() {
        if(mTimeline != null){
            return mTimeline.getStages();
        }
        return null;
    }

    public long getStartAt(){
        if(!checkTimeline()){
            return -1;
        }
        return mTimeline.getStartAt();
    }

    public int getState(){
        if(!checkTimeline()){
            return -1;
        }
        return mTimeline.getState();
    }

    /**
     * initTimelineSeek reports its own failures, and the flag is set whether or not a timeline
     * exists. So a later parse calls initSeek on each new timeline.
     */
    public void initSeek(){
        if(!checkPreview()){
            return;
        }
        try {
            initTimelineSeek();
            seekSkillsAvailable = true;
        } catch (Exception e) {
            LogUtils.e(TAG, "initSeek exception:" + e.getMessage());
            postError(8519953, e.getMessage());
        }

    }

    public boolean insertAction(JSONObject action, long start, long end, boolean isStrictJson){
        if(mTimeline != null){
            try {
                return mTimeline.insertAction(action, start, end, isStrictJson);
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "insertAction err:" + e.getMessage());
                postError(8520451, e.getMessage());
                return false;
            }
        }
        return false;

    }

    /**
     * Refused with 8520455 while the state is 20. Otherwise audio is rebuilt around the insert and
     * the display mode is re-applied, as in divideVideoStage.
     */
    public boolean insertVideoStage(JSONObject video, int index){
        if(mTimeline != null) {
            try {
                if(getState() == 20){
                    postError(8520455, "无法在Seek过程中调整视频");
                    return false;
                }
                releaseAudios();
                boolean ok = mTimeline.insertVideoStage(video, index);
                mTimeline.setDisplayMode(mPlayDisplayMode);
                initAudios();
                return ok;
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "insertVideoStage error:" + e.getMessage());
                postError(8520454, e.getMessage());
            }
        }
        return false;
    }

    /**
     * A null json returns false with no error; a parse already running or a missing Preview
     * returns false with an error. With no timeline, or in states 0, 2, 18, 19 and 23, the
     * timeline is rebuilt synchronously. States 1 and 22 return false silently, states 16 and 17
     * take the deferred GL-thread path, and any other state posts 8519937.
     */
    public boolean parse(final JSONObject json, final String jsonId){
        LogUtils.i(TAG, "parse jsonId=" + jsonId);
        if(json == null){
            return false;
        }
        if(!checkParsing()){
            return false;
        } else if (!checkPreview()) {
            return false;
        }

        if(mTimeline == null){
            return doParseToResetTimeline(json, jsonId, true);
        }

        int timelineState = mTimeline.getState();
        try {
            switch (timelineState) {
                case 0:
                case 2:
                case 18:
                case 19:
                case 23:
                    return doParseToResetTimeline(json, jsonId, true);
                case 1:
                case 22:
                    return false;
                case 16:
                case 17:
                    return doParseReleaseAndNewTL(json, jsonId);
                default:
                    throw new Exception("状态值异常，无法解析特效，状态值：" + timelineState);
            }
        }catch (Exception e){
            LogUtils.e(TAG, "parse exception:" + e.getMessage());
            safePostError(e, 8519937);
            return false;
        }
    }

    /**
     * Audio is paused before the timeline so no more samples are written. There is no timeline
     * check here, so with no timeline this quietly does nothing.
     */
    public void pause(){
        if(!checkPreview()){
            return;
        }
        LogUtils.i(TAG, "pause");
        try {
            pauseAudios();
            pauseTimeline();
        }catch (Exception e){
            LogUtils.e(TAG, "pause exception:" + e.getMessage());
            postError(8519942, e.getMessage());
        }
    }

    /**
     * State 16 starts the timeline; states 18, 20 and 24 resume it; every other state posts
     * 8519941. The gap clock is reset to -1 so the first frame reports a gap of 0, and a redraw is
     * requested to restart the frame chain.
     */
    public void play() {
        if(!checkTimeline()){
            return;
        }
        if(!checkPreview()){
            return;
        }
        int timelineState = mTimeline.getState();
        LogUtils.i(TAG, "play state=" + timelineState);
        try {
            switch (timelineState) {
                case 16: {
                    mAbsoluteRenderTime = -1;
                    startTimeline();
                    playAudioTrack();
                    refreshFrameNow();
                    break;
                }
                case 18:
                case 20:
                case 24:{
                    mAbsoluteRenderTime = -1;
                    playAudioTrack();
                    resumeTimeline();
                    refreshFrameNow();
                    break;
                }
                default:
                    throw new Exception("播放失败，Timeline状态值异常：" + timelineState);
            }
        }catch (Exception e) {
            LogUtils.e(TAG, "play exception:" + e.getMessage());
            safePostError(e, 8519941);
        }
    }

    /**
     * Audio goes first, then the timeline is released synchronously on the caller's thread, then
     * the Preview. Quitting the looper means delayed frame and re-parse posts no longer run.
     */
    public void release() {
        LogUtils.i(TAG, "release");
        releaseAudios();
        releaseTimeline(false);
        if(mPreview != null) {
            mPreview.release();
        }
        mRenderer = null;
        mTimerHandler.getLooper().quit();
    }

    public boolean removeTransitAction(int transitLibStageIndex) {
        if(mTimeline != null){
            try {
                return mTimeline.removeTransitAction(transitLibStageIndex);
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "removeTransitAction err:" + e.getMessage());
                postError(8520451, e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * When playing, the timeline and audio are paused around the removal. Afterwards tracks of
     * stages that are gone are dropped and playback resumes. When not playing, the audio tracks
     * are left as they were.
     */
    public boolean removeVideoStage(int index){
        if(mTimeline != null){
            try {
                boolean autoPlay = false;
                if(getState() == 17){
                    autoPlay = true;
                    pauseTimeline();
                    pauseAudios();
                }
                boolean ok = mTimeline.removeVideoStage(index);
                if( autoPlay == true ){
                    updateAudios();
                    playAudioTrack();
                    resumeTimeline();
                    refreshFrameNow();
                }
                return ok;
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "removeVideoStage error:" + e.getMessage());
                postError(8520455, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Same guard and audio rebuild as insertVideoStage, with the stage at index swapped for the
     * new one.
     */
    public boolean replaceVideoStage(JSONObject video, int index){
        if(mTimeline != null) {
            try {
                if(getState() == 20){
                    postError(8520455, "无法在Seek过程中调整视频");
                    return false;
                }
                releaseAudios();
                boolean ok = mTimeline.replaceVideoStage(video, index);
                mTimeline.setDisplayMode(mPlayDisplayMode);
                initAudios();
                return ok;
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "replaceVideoStage error:" + e.getMessage());
                postError(8520454, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Guarded by isDoingPrepared, which is cleared in finally even when the rebuild throws. The
     * audio tracks are rebuilt because reprepare may change the audio stages.
     */
    public void reprepare(){
        if(!checkPreparing()){
            return;
        }
        LogUtils.i(TAG, "reprepare");
        isDoingPrepared = true;
        try{
            releaseAudios();
            reprepareTimeline();
            initAudios();
        }catch (Exception e){
            LogUtils.e(TAG, "reprepare exception:" + e.getMessage());
            postError(8519941, e.getMessage());
        }finally {
            isDoingPrepared = false;
        }
    }

    /**
     * Only the display mode is cached at once; the new width and height take effect at the next
     * initTimeline, not on the current timeline.
     */
    public void resetEditorParams(EditorParameters newParams){
        LogUtils.i(TAG, "resetEditorParams " + newParams.toString());
        mEditorParameters = newParams;
        mPlayDisplayMode = mEditorParameters.getDisplayMode();
    }

    public boolean restoreRevertAction(int revertTimes) {
        if(mTimeline != null){
            return mTimeline.restoreRevertAction(revertTimes);
        }
        return false;
    }

    public boolean revertEditActionFrom(int revertCount, boolean updateStageRecord){
        if(mTimeline != null){
            try {
                return mTimeline.revertEditActionWithCount(revertCount, updateStageRecord);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "revertEditActionFrom err:" + e.getMessage());
                postError(8520451, e.getMessage());
                return false;
            }
        }
        return false;

    }

    /**
     * Same as revertEditActionFrom with updateStageRecord fixed to true; revertLastEditAction
     * reverts a count of 1.
     */
    public boolean revertEditActionWithCount(int revertCount){
        if(mTimeline != null){
            try {
                return mTimeline.revertEditActionWithCount(revertCount, true);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "revertEditActionWithCount err:" + e.getMessage());
                postError(8520451, e.getMessage());
                return false;
            }
        }
        return false;
    }

    public boolean revertLastEditAction(){
        if(mTimeline != null){
            try {
                return mTimeline.revertEditActionWithCount(1, true);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "revertLastEditAction err:" + e.getMessage());
                postError(8520451, e.getMessage());
                return false;
            }
        }
        return false;
    }

    public void seekTo(long pointInUs, boolean playImmediately){
        if(!checkPreview()){
            return;
        }
        try {
            seekToTimeline(pointInUs, playImmediately);
        }catch (Exception e){
            LogUtils.e(TAG, "seekTo exception:" + e.getMessage());
            postError(8519953, e.getMessage());
        }
    }

    /**
     * mPlayDegree stores the degree folded into 0..359, for example -90 becomes 270. For inputs
     * below -360 the Java remainder stays negative, so -450 gives -90. The timeline receives the
     * raw degree.
     */
    public void setDegree(int degree){
        mPlayDegree = (360 + degree) % 360;
        if(mTimeline != null){
            mTimeline.setDegree(degree);
        }
    }

    public void setDisplayMode(int displayMode){
        mPlayDisplayMode = displayMode;
        if(mTimeline != null){
            mTimeline.setDisplayMode(displayMode);
        }
    }

    /**
     * Negative values are ignored and there is no upper bound check. The value is cached for
     * future timelines and tracks, then applied to the live music track and the timeline.
     */
    public void setMusicVolume(float newVol) {
        if(newVol < 0){
            return;
        }
        mCurMusicVol = newVol;
        setAudioTrackVolume(MUSIC_VOLUME_TYPE, newVol);
        if(mTimeline != null){
            mTimeline.setMusicVolume(newVol);
        }
    }

    public void setNeedEntopTextsLayer(boolean enable) {
        needEntopTextsLayer = enable;
        if(mTimeline != null){
            mTimeline.setNeedEntopTextsLayer(needEntopTextsLayer);
        }
    }

    /**
     * Requires a current timeline. The returned map is kept and given to the next timeline built
     * by initTimeline.
     */
    public void setRevertActionMap() {
        revertActionMap = mTimeline.setRevertActionMap();
    }

    /**
     * Non-positive speeds are ignored; the value is cached so a re-parse keeps it.
     */
    public void setSpeed(float speed){
        if(speed <= 0){
            return;
        }
        mPlaySpeed = speed;
        if(mTimeline != null){
            mTimeline.setSpeed(speed);
        }
    }

    public void setTimelineRange(long start, long end){
        if(mTimeline != null){
            try {
                mTimeline.setTimelineRange(start, end);
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "setTimelineRange error:" + e.getMessage());
                postError(8520453, e.getMessage());
            }
        }
    }

    public void setVideoVolume(float newVol){
        if(newVol < 0){
            return;
        }
        mCurVideoVol = newVol;
        setAudioTrackVolume(VIDEO_VOLUME_TYPE, newVol);
        if(mTimeline != null){
            mTimeline.setVideoVolume(newVol);
        }
    }

    /**
     * While playing, the timeline is paused and the audio torn down, then rebuilt and resumed
     * after the switch. Exceptions from the timeline are not caught here.
     */
    public boolean showCertainStage(int index){
        if(mTimeline != null){
            boolean autoPlay = false;
            if(getState() == 17){
                autoPlay = true;
                pauseTimeline();
                releaseAudios();
            }
            boolean val = mTimeline.showCertainStage(index);
            if(autoPlay){
                initAudios();
                resumeTimeline();
                refreshFrameNow();
            }
            return val;
        }
        return false;
    }

    /**
     * Returns -1 when there is no timeline or the call fails.
     */
    public long startDynamicActionAdd(JSONObject action, boolean isStrictJson) {
        if(mTimeline != null){
            try {
                return mTimeline.startDynamicActionAdd(action, isStrictJson);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "startDynamicActionAdd error:" + e.getMessage());
                postError(8520449, e.getMessage());
            }
        }
        return -1;

    }

    /**
     * Audio is released first and rebuilt only if the timeline accepts the music. If it returns
     * false or throws, no tracks remain until another call runs initAudios.
     */
    public boolean startDynamicMusicAdd(JSONObject music){
        if(mTimeline != null){
            try{
                releaseAudios();
                if(mTimeline.startDynamicMusicAdd(music)){
                    initAudios();
                    return true;
                }
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "startDynamicMusicAdd error:" + e.getMessage());
                postError(8520458, e.getMessage());
            }
        }
        return false;
    }

    public boolean startDynamicMusicDel() {
        return startDynamicMusicDel(DELETE_MUSIC_ALL);
    }

    public void stop() {
        if(!checkPreview()){
            return;
        }
        LogUtils.i(TAG, "stop");
        try{
            stopTimeline();
            releaseAudios();
        }catch (Exception e){
            LogUtils.e(TAG, "stop exception:" + e.getMessage());
            postError(8519943, e.getMessage());
        }
    }

    public void suspendSeek(boolean isSuspended) {
        if(!checkPreview()){
            return;
        }
        try {
            suspendTimelineSeek(isSuspended);
        }catch (Exception e){
            LogUtils.e(TAG, "suspendSeek exception:" + e.getMessage());
            postError(8519953, e.getMessage());
        }
    }

    public boolean switchTransitAction(JSONObject action, long duration, long offset, int libStageIndex) {
        if(mTimeline != null){
            try {
                return mTimeline.switchTransitAction(action, duration, offset, libStageIndex);
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "insertTransitAction err:" + e.getMessage());
                postError(8520451, e.getMessage());
                return false;
            }
        }
        return false;
    }

    public boolean switchVideoStage(int origin, int target){
        if(mTimeline != null) {
            try {
                return mTimeline.switchVideoStage(origin, target);
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "switchVideoStage error:" + e.getMessage());
                postError(8520456, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns true whenever a timeline exists, whatever the update did.
     */
    public boolean updateFeatureParams(String feature, String filterParamsStr){
        if(mTimeline != null){
            mTimeline.updateFeatureParams(feature, filterParamsStr);
            return true;
        }
        return false;
    }

    /**
     * An empty gif object returns false without reaching the timeline.
     */
    public boolean updateGifTexture(JSONObject gif, boolean needDefaultRecord){
        if(mTimeline != null){
            if(gif.length() <= 0){
                return false;
            }
            try {
                return mTimeline.updateGifTexture(gif, needDefaultRecord);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "updateTextTexture err:" + e.getMessage());
                postError(8520452, e.getMessage());
                return false;
            }
        }
        return false;

    }

    public boolean updateTextTexture(JSONObject text, boolean needDefaultRecord){
        if(mTimeline != null){
            try {
                return mTimeline.updateTextTexture(text, needDefaultRecord);
            }catch(CodeMessageException e){
                LogUtils.e(TAG, "updateTextTexture err:" + e.getMessage());
                postError(8520452, e.getMessage());
                return false;
            }
        }
        return false;

    }

    public boolean updateTransitActionDuration(int libStageIndex, long duration, long offset) {
        if(mTimeline != null){
            try {
                return mTimeline.updateTransitActionDuration(libStageIndex, duration, offset);
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "updateTransitDuration err:" + e.getMessage());
                postError(8520451, e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * The queue must be in the map before the runnable is built, because the constructor looks it
     * up once. The AudioTrack itself is created later on the pool thread in run(). For example,
     * rates 44100 then 22050 leave minAudioSampleRate at 22050.
     */
    private void appendsAudioTrack(AudioInfo audioInfo) {

        if( minAudioSampleRate == 0 || (audioInfo.sampleRate < minAudioSampleRate) ){
            minAudioSampleRate = audioInfo.sampleRate;
        }

        mAudioQueueHashMap.put(audioInfo.stageId, new ConcurrentLinkedQueue<BaseFrame>());
        AudioRunnable audio = new AudioRunnable(audioInfo);
        audio.setRunning(true);
        mPool.execute(audio);
        synchronized (mAudioRunableHashMap) {
            mAudioRunableHashMap.put(audioInfo.stageId, audio);
        }
    }

    /**
     * The sentinel id deletes all music; any other id deletes one entry. Audio is rebuilt only on
     * success, the same as in startDynamicMusicAdd.
     */
    public boolean startDynamicMusicDel(String audioId) {
        LogUtils.i(TAG, "startDynamicMusicDel " + audioId);
        if(mTimeline != null){
            try {
                releaseAudios();
                boolean ok;
                if(DELETE_MUSIC_ALL.equals(audioId)){
                    ok = mTimeline.startDynamicMusicDel();
                }else{
                    ok = mTimeline.startDynamicMusicDel(audioId);
                }
                if(ok){
                    initAudios();
                    return true;
                }
            }catch (CodeMessageException e){
                LogUtils.e(TAG, "startDynamicMusicDel error:" + e.getMessage());
                postError(8520459, e.getMessage());
            }
        }
        return false;
    }

    public void setDegree(int degree, int stage) {
        mPlayDegree = (360 + degree) % 360;
        if (mTimeline != null) {
            mTimeline.setDegree(degree, stage);
        }
    }

    /**
     * Unlike setSpeed(float), this per-stage speed is not cached, so a re-parse does not re-apply
     * it.
     */
    public void setSpeed(float speed, int stage) {
        if (speed <= 0) {
            return;
        }
        if (mTimeline != null) {
            mTimeline.setSpeed(speed, stage);
        }
    }

    public boolean setTimelineRange(int stage, long start, long end) {
        if (mTimeline != null) {
            try {
                return mTimeline.setTimelineRange(stage, start, end);
            } catch (CodeMessageException e) {
                LogUtils.e(TAG, "setTimelineRange error:" + e.getMessage());
                postError(8520453, e.getMessage());
            }
        }
        return false;
    }

    /**
     * One per audio stage, running on a pool thread. Other threads steer it only through the
     * volatile flags. Each pass checks clear first, then stop, then running, so a pending flush
     * happens even in the pass where stop is seen.
     */
    public class AudioRunnable implements Runnable {

        ConcurrentLinkedQueue<BaseFrame> mAudioQueue;
        AudioInfo audioInfo;
        AudioTrack mAudioTrack;

        private volatile boolean running = false;
        private volatile boolean needStop = false;
        private volatile boolean needClear = false;

        private boolean foundFrame = false;

        private boolean needRedoTrack = false;

        public AudioRunnable(AudioInfo audioInfo){
            this.audioInfo = audioInfo;
            // The queue is looked up once, so later removal from the map does not detach it from
            // this runnable.
            mAudioQueue = mAudioQueueHashMap.get(audioInfo.stageId);
        }

        /**
         * Takes at most one frame per call. The frame is written only while the timeline state is
         * 17 and is released either way, so frames arriving while paused or seeking are dropped,
         * not buffered. With nothing to play it sleeps 50 ms.
         */
        private void dealAudioFrame() throws InterruptedException {

            foundFrame = false;

            //消费数据
            if(mAudioQueue != null && !mAudioQueue.isEmpty()) {
                BaseFrame input;
                input = mAudioQueue.poll();
                if (input != null) {
                    foundFrame = true;
                    final int state = getState();
                    if (state == 17) {
                        safeInputAudioData(input.getAudioData());
                    }
                }
                mFrameReleaser.release(input);
            }

            if(!foundFrame){
                Thread.sleep(50);
            }
        }

        /**
         * Calls play() only on an initialized track that is not stopped; a track still in the
         * paused state after a flush is started again here.
         */
        private void playAudioTrack() {
            if(mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                mAudioTrack.play();
            }
        }

        /**
         * The zero-length write and flush discard audio already written but not yet played; then
         * every queued frame is released.
         */
        private void releaseAudioData() {
            if(mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                mAudioTrack.write(new byte[0], 0, 0);
                mAudioTrack.flush();
            }
            if(mAudioQueue != null) {
                while (mAudioQueue.size() > 0) {
                    BaseFrame input = mAudioQueue.poll();
                    if (input != null) {
                        mFrameReleaser.release(input);
                    }
                }
                mAudioQueue.clear();
            }
        }

        /**
         * Writes only while the track is playing. In stream mode this blocking write waits for
         * buffer space, so it also paces this thread.
         */
        private void safeInputAudioData( short[] audioChunkNew ){
            if(audioChunkNew != null && mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mAudioTrack.write(audioChunkNew, 0, audioChunkNew.length);
            }
        }

        public void clear() {
            needClear = true;
        }

        /**
         * Builds the track on this thread at 2 bytes per sample, which means 16-bit PCM. After a
         * clear, continue re-checks the flags at once, and the next running pass calls play()
         * instead of reading a frame. An interrupt ends the loop.
         */
        @Override
        public void run() {
            try{
                if (mAudioTrack == null) {
                    initTrack(audioInfo.stageId, audioInfo.sampleRate, audioInfo.audioChannels, 2);
                    mAudioTrack = mAudioTrackHashMap.get(audioInfo.stageId);
                }

                while (true) {
                    if (needClear) {
                        releaseAudioData();
                        needRedoTrack = true;
                        needClear = false;
                        continue;
                    }

                    // Leaving the loop returns the thread to the pool; the track is released by
                    // releaseAudios, not here.
                    if (needStop) {
                        needStop = false;
                        break;
                    }

                    if (!running) {
                        Thread.sleep(10);
                    } else {
                        if(needRedoTrack){
                            needRedoTrack = false;
                            playAudioTrack();
                        }else {
                            dealAudioFrame();
                        }
                    }
                }

            }catch (InterruptedException e){
                LogUtils.e(TAG, "AudioRunnable interruptedException:" + e.getMessage());
                e.printStackTrace();
            }
        }

        public void setRunning(boolean isRunning) {
            this.running = isRunning;
        }

        public void stop() {
            needStop = true;
        }
    }

    /**
     * Maps 1 or 2 channels to mono or stereo, and 1, 2 or 4 bytes to 8-bit, 16-bit or float PCM;
     * anything else becomes the INVALID constant. The buffer is twice the platform minimum. The
     * track goes into the map before play() so the runnable can fetch it right after this returns.
     */
    private void initTrack(String stageId, int sampleRate, int channelCount, int audioBitPrecision){
        int audioChannelConfig;
        int audioBitEncoding;
        if (channelCount == 1){
            audioChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelCount == 2) {
            audioChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            audioChannelConfig = AudioFormat.CHANNEL_INVALID;
        }
        if(audioBitPrecision == 1){
            audioBitEncoding = AudioFormat.ENCODING_PCM_8BIT;
        } else if(audioBitPrecision == 2) {
            audioBitEncoding = AudioFormat.ENCODING_PCM_16BIT;
        } else if(audioBitPrecision == 4) {
            audioBitEncoding = AudioFormat.ENCODING_PCM_FLOAT;
        } else {
            audioBitEncoding = AudioFormat.ENCODING_INVALID;
        }
        final int bufferSize = 2 * AudioTrack.getMinBufferSize(sampleRate, audioChannelConfig, audioBitEncoding);
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, audioChannelConfig, audioBitEncoding, bufferSize, AudioTrack.MODE_STREAM);
        // The stage id "music" starts at the music volume; every other stage, record stages
        // included, starts at the video volume.
        audioTrack.setVolume( MUSIC_VOLUME_TYPE.equals(stageId) ? mCurMusicVol : mCurVideoVol );
        mAudioTrackHashMap.put( stageId, audioTrack );
        //调用play方法后，等待audio数据输入
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
            if(mListener != null) {
                mListener.onAudioTrackStarted();
            }
        }
    }

    /**
     * Each check posts its own error to the listener when it fails, so callers just return.
     */
    private boolean checkPreview(){
        final boolean ok = mPreview != null;
        if(!ok){
            postError(8519939, "没有Preview");
        }
        return ok;
    }

    private boolean checkTimeline(){
        final boolean ok = mTimeline != null;
        if(!ok){
            postError(8519940, "Timeline没有初始化，请先调用parse()方法");
        }
        return ok;
    }

    /**
     * Reads the volatile flag twice; the returned value is the one read on the return line.
     */
    private boolean checkParsing(){
        if(isDoingParse){
            postError(8519937, "正在解析Json，请勿重复操作");
        }
        return !isDoingParse;
    }

    private boolean checkPreparing(){
        if(isDoingPrepared){
            postError(8519938, "正在准备视频，请勿重复操作");
        }
        return !isDoingPrepared;
    }

    public class Renderer implements GLSurfaceView.Renderer {

        private Renderer() {}

        /**
         * Any exception is printed and swallowed so the GL thread keeps drawing; the Preview is
         * drawn even when no render result came back.
         */
        @Override
        public void onDrawFrame(GL10 gl) {
            try{
                if(mTimeline != null){
                    RenderResult result = doAdvanceRenderAction();
                    doNormalRenderAction(result == null ? null : result.renderContext);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Stored for Preview.onRender; GLSurfaceView calls this after onSurfaceCreated, so the
            // Preview's onAdded sees the previous size, 0 by 0 on the first surface.
            LogUtils.i(TAG, "surfaceChanged " + width + "," + height);
            mScreenWidth = width;
            mScreenHeight = height;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            LogUtils.i(TAG, "surfaceCreated " + mScreenWidth + "," + mScreenHeight);
            if(mPreview != null) {
                mPreview.onAdded(mScreenWidth, mScreenHeight);
            }
        }
    }

    /**
     * Registered in the constructor, but each callback does nothing; surface lifetime is handled
     * by the Renderer.
     */
    public class SurfaceHolderCallback implements SurfaceHolder.Callback {

        private SurfaceHolderCallback() {}

        @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    /**
     * Each event is forwarded to the PlayerListener on the UI thread of the Activity that owns the
     * surface view, so that view's context must be an Activity. onReleased forwards nothing, and
     * onJsonParsed wraps the id as a JSON object with the key "jsonId".
     */
    public class TimelineListener implements ITimelineListener {

        private TimelineListener() {}

        @Override
        public void onFinished(RenderContext context) {
            Activity activity = (Activity)mSurfaceView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mListener!=null){
                        mListener.onPlayFinished();
                    }
                }
            });

        }

        @Override
        public void onJsonParsed(final String jsonId) {
            Activity activity = (Activity)mSurfaceView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "onJsonParsed " + jsonId);
                    if(mListener!=null){
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("jsonId", jsonId);
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "onJsonParsed err:" + e.getMessage());
                            e.printStackTrace();
                        }
                        mListener.onJsonParsed(ret);
                    }
                }
            });
        }

        @Override
        public void onPaused(RenderContext context) {
            Activity activity = (Activity)mSurfaceView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mListener!=null){
                        mListener.onPlayPaused();
                    }
                }
            });
        }

        @Override
        public void onPrepared(RenderContext context) {
            Activity activity = (Activity)mSurfaceView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "onPrepared");
                    if(mListener!=null){
                        mListener.onPlayPrepared();
                    }
                }
            });
        }

        @Override
        public void onReleased(RenderContext context) {

        }

        @Override
        public void onRendering(RenderContext context, final long time) {
            Activity activity = (Activity)mSurfaceView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mListener!=null){
                        mListener.onPlaying(time);
                    }
                }
            });
        }

        @Override
        public void onResumed(RenderContext context) {
            Activity activity = (Activity)mSurfaceView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mListener!=null){
                        mListener.onPlayResumed();
                    }
                }
            });
        }

        @Override
        public void onStarted(RenderContext context) {
            Activity activity = (Activity)mSurfaceView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mListener!=null){
                        mListener.onPlayStarted();
                    }
                }
            });
        }

        @Override
        public void onStopped(RenderContext context) {
            Activity activity = (Activity)mSurfaceView.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mListener!=null){
                        mListener.onPlayStopped();
                    }
                }
            });
        }
    }
}
