package com.zenvelor.timeline;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The timeline's play states and the steps between them: 0 parse the JSON, 16 prepared,
 * 17 started, 18 paused, 19 render a frame, 20 resumed, 21 stopped (one more frame, then
 * paused), 22 finished, 23 released, 24 re-prepared. Each state change is told to the
 * timeline's listener.
 */
public class VideoProcessControl {
    private static final String TAG = "VideoProcessControl";
    /** Render result: draw the frame. */
    static final int RESULT_RENDER = 1;
    /** Render result: nothing to draw in this state. */
    static final int RESULT_IDLE = 2;
    /** Render result: the timeline reached its end. */
    static final int RESULT_FINISHED = 3;

    private final Timeline mTimeline;
    private final RenderContextHelper mRenderContextHelper;

    public VideoProcessControl(Timeline timeline) {
        mTimeline = timeline;
        mRenderContextHelper = RenderContextHelper.getInstance(this);
    }

    public Object videoProcess(int type, Object... args) {
        switch (type) {
            case 0:
                parse((JSONObject) args[0], (String) args[1]);
                return null;
            case 16:
                return toState(16, 0, 21, 22, 23);
            case 17:
                return toState(17, 16, 18, 21, 22);
            case 18:
                pauseStages(true);
                return toState(18, 17, 20, 24);
            case 19:
                return render();
            case 20:
                pauseStages(false);
                return toState(20, 18, 21);
            case 21:
                return toState(21, 16, 17, 18, 20, 24);
            case 23:
                release();
                return null;
            case 24:
                mTimeline.repreparedRender();
                mTimeline.resetRenderCusorAt();
                mTimeline.resetStageOperationList();
                mTimeline.resetActionOperationList();
                mTimeline.resetMusicOperationList();
                return toState(24, 16, 17, 18, 20, 21, 22);
            default:
                return null;
        }
    }

    /**
     * Moves to state when the timeline is in one of from, and tells the listener.
     */
    private boolean toState(int state, int... from) {
        for (int allowed : from) {
            if (mTimeline.mState == allowed) {
                mTimeline.mState = state;
                if (state == 16) {
                    mTimeline.resetRenderCusorAt();
                    mTimeline.resetStageOperationList();
                    mTimeline.resetActionOperationList();
                    mTimeline.resetMusicOperationList();
                }
                mTimeline.sendCallback(state);
                return true;
            }
        }
        LogUtils.w(TAG, "state " + mTimeline.mState + " can not go to " + state);
        return false;
    }

    private void pauseStages(boolean pause) {
        for (BaseStage stage : mTimeline.getBaseStages()) {
            if (pause) {
                stage.pausedRender();
            } else {
                stage.resumedRender();
            }
        }
    }

    /**
     * Reads the timeline JSON: its resources, its stages laid one after the other, its music
     * and its actions; the listener is then told the JSON's id.
     */
    private void parse(JSONObject json, String ext) {
        try {
            JSONObject input = new JSONObject(json.toString());
            mTimeline.parseResource(input);
            LinkedList<BaseStage> stages = mTimeline.parseSpecialStage(input);
            if (stages != null) {
                mTimeline.doInsertStage(stages, 0, 0);
            }
            JSONArray music = JsonUtil.getParameterFromJson(
                    JsonUtil.getParameterFromJson(input, "timeline", new JSONObject()), "music", new JSONArray());
            for (int i = 0; i < music.length(); i++) {
                MusicStage stage = EntityGeneratorProtocol.generateEntity("MusicStage", new Object[]{music.getJSONObject(i)});
                if (stage != null) {
                    stage.setTimeline(0, mTimeline.getLength());
                    mTimeline.getMusicStages().add(stage);
                    mTimeline.getMusicStagesTable().put(stage.stageId, stage);
                }
            }
            if (JsonUtil.hasParameter(input, "actions")) {
                mTimeline.parseActions(input);
            }
            mTimeline.mInputJson = input;
            mTimeline.resetStageOperationList();
            mTimeline.resetActionOperationList();
            mTimeline.resetMusicOperationList();
            mTimeline.sendCallback(0, ext);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse: " + e.getMessage());
        }
    }

    /**
     * Whether this frame is drawn: in a playing state (and in the stop and re-prepare states,
     * for one frame), until the timeline's end.
     */
    private int render() {
        int state = mTimeline.mState;
        if (state != 17 && state != 20 && state != 21 && state != 24) {
            return state == 22 || state == 23 ? RESULT_FINISHED : RESULT_IDLE;
        }
        long now = mTimeline.getRenderContext().getRenderAbsoluteDur();
        long length = mTimeline.getLength();
        if (length > 0 && now >= length && state == 17) {
            mTimeline.mState = 22;
            mTimeline.sendCallback(22);
            return RESULT_FINISHED;
        }
        mTimeline.refreshStageOperationsAt(now);
        mTimeline.refreshActionOperationsAt(now);
        mTimeline.refreshMusicStageOperationsAt(now);
        mTimeline.sendCallback(19, now);
        if (state == 20 || state == 24) {
            mTimeline.mState = 17;
        } else if (state == 21) {
            mTimeline.mState = 18;
            mTimeline.sendCallback(18);
        }
        return RESULT_RENDER;
    }

    private void release() {
        mTimeline.mState = 23;
        mTimeline.sendCallback(23);
        for (BaseStage stage : mTimeline.getBaseStages()) {
            stage.release();
        }
        for (MusicStage stage : mTimeline.getMusicStages()) {
            stage.release();
        }
    }
}
