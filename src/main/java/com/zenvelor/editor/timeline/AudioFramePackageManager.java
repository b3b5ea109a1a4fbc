/*
 * Merges audio frames from several stages into packs, one pack per frame index, each expected to
 * hold one frame per active stage. Each input call does four steps in order. parseInput rebuilds
 * the stage map, addAndRemove syncs the active stages, putAudioFrame drains each stage's audio
 * queue into consecutive indices, and packageFrame marks packs complete from the front. get then
 * hands out completed packs in index order.
 */
package com.zenvelor.editor.timeline;

import android.util.Log;

import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.struct.FrameSegment;
import com.zenvelor.core.struct.RenderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AudioFramePackageManager {

    /**
     * Music stage keys get this prefix so they cannot collide with a frame-segment stage of the
     * same id in mInputMap.
     */
    private static final String MUSIC_PREFIX = "music:";

    /**
     * Maps a frame index to its pack; get removes entries as it hands them out.
     */
    private final HashMap<Integer, PackagedAudioFrame> mAudioFrames = new HashMap<>();

    /**
     * Maps each stage to the index its next frame will go to.
     */
    private final HashMap<String, Integer> mStageIndexMap = new HashMap<>();

    /**
     * Stages that were active after the previous input; addAndRemove compares it with mInputMap.
     */
    private final ArrayList<String> mLastStages = new ArrayList<>();

    private final LinkedHashMap<String, FrameSegment> mInputMap = new LinkedHashMap<>();

    private int mFirstIndex = 0;

    /**
     * Incremented each time a new pack is created; a newly added stage starts writing at this
     * index.
     */
    private int mCurFrameIndex = 0;

    /**
     * Every pack up to this index is complete; -1 means none yet.
     */
    private int mLastPackagedFrameIndex = -1;

    /**
     * Number of active stages, used as the expected frame count of each new pack.
     */
    private int mCurrentTrackCount = 0;


    /**
     * Removals run before additions, and both lists are collected first so mLastStages is not
     * changed while it is being iterated. Additions follow mInputMap order: frame segments first,
     * then music.
     */
    private void addAndRemove() {
        ArrayList<String> removeList = new ArrayList<>();
        for (String stageId : mLastStages) {
            if (!mInputMap.containsKey(stageId)) {
                removeList.add(stageId);
            }
        }
        for (String stageId : removeList) {
            doRemove(stageId);
            Log.e("EXPORT!!", "stageId:: " + stageId + "  doRemove:: mCurrentTrackCount  " + mCurrentTrackCount);
        }
        removeList.clear();

        ArrayList<String> addList = new ArrayList<>();
        for (Map.Entry<String, FrameSegment> inputEntry : mInputMap.entrySet()) {
            if (!mLastStages.contains(inputEntry.getKey())) {
                addList.add(inputEntry.getKey());
            }
        }

        for (String stageId : addList) {
            FrameSegment frames = mInputMap.get(stageId);
            doAdd(stageId, frames.frameAbsoluteTimestamp);
            Log.e("EXPORT!!", "stageId:: " + stageId + "  doAdd:: mCurrentTrackCount  " + mCurrentTrackCount);
        }
        addList.clear();

    }

    /**
     * The loop runs once, for index mCurFrameIndex only, raising that pack's expected count to
     * include the new stage.
     */
    private void doAdd(String stageId, long timestamp) {
        mStageIndexMap.put(stageId, mCurFrameIndex);
        Log.e("EXPORT!!", "stageId::  " + stageId + " to Index " + mCurFrameIndex + "  in doAdd");
        mLastStages.add(stageId);
        mCurrentTrackCount++;

        for (int i = mCurFrameIndex; i <= mCurFrameIndex; i++) {
            PackagedAudioFrame frames = mAudioFrames.get(i);
            if (frames != null) {
                frames.mExpectNum = mCurrentTrackCount;
            }
        }
    }

    /**
     * Precondition: stageId is in mStageIndexMap, which holds for every stage in mLastStages.
     * Lowering the expected count from the stage's next index through mCurFrameIndex lets packs it
     * will no longer fill complete.
     */
    private void doRemove(String stageId) {
        int deleteIndex = mStageIndexMap.remove(stageId);
        mLastStages.remove(stageId);
        mCurrentTrackCount--;
        for (int i = deleteIndex; i <= mCurFrameIndex; i++) {
            PackagedAudioFrame frames = mAudioFrames.get(i);
            if (frames != null) {
                frames.mExpectNum = mCurrentTrackCount;
            }
        }
    }

    /**
     * Walks forward from mLastPackagedFrameIndex + 1 and stops at the first missing or incomplete
     * pack. For example, if packs 0 and 1 are full and pack 2 holds 1 of 2 frames,
     * mLastPackagedFrameIndex ends at 1.
     */
    private void packageFrame() {
        boolean flag = true;
        while (flag) {
            flag = false;
            int goalIndex = mLastPackagedFrameIndex + 1;
            PackagedAudioFrame framePack = mAudioFrames.get(goalIndex);
            Log.e("EXPORT!!", "goalIndex::  " + goalIndex);
            Log.e("EXPORT!!", "null != framePack???::  " + (null != framePack) + "   " + mAudioFrames.size());
            if (framePack != null) {
                Log.e("EXPORT!!", "framePack.mExpectNum::  " + framePack.mExpectNum);
                Log.e("EXPORT!!", "framePack.table.size::  " + framePack.mTable.size());
            }
            if (framePack != null && framePack.mExpectNum == framePack.mTable.size()) {
                flag = true;
                framePack.mPackaged = true;
                mLastPackagedFrameIndex = goalIndex;
            }
        }
    }

    /**
     * Cleared first, so any stage absent from this result is treated as removed by addAndRemove.
     */
    private void parseInput(RenderResult result) {
        mInputMap.clear();
        if (result.frameSegments != null && result.frameSegments.size() > 0) {
            for (Map.Entry<String, FrameSegment> entry : result.frameSegments.entrySet()) {
                mInputMap.put(entry.getKey(), entry.getValue());
                Log.e("EXPORT!!", "Audio Stage ID:: " + entry.getKey());
            }
        }

        if (result.musicSegments != null && result.musicSegments.size() > 0) {
            for (Map.Entry<String, FrameSegment> entry : result.musicSegments.entrySet()) {
                mInputMap.put(MUSIC_PREFIX + entry.getKey(), entry.getValue());
                Log.e("EXPORT!!", "Music Stage ID:: " + entry.getKey());
            }
        }
    }

    /**
     * Each stage's frames fill consecutive indices from its saved index. For example, stage A at
     * index 3 with two queued frames fills 3 and 4 and saves 5. The lookup relies on addAndRemove
     * having registered every stage in mInputMap.
     */
    private void putAudioFrame() {
        for (Map.Entry<String, FrameSegment> entry : mInputMap.entrySet()) {
            String stageId = entry.getKey();
            BaseFrame baseFrame = entry.getValue().audioQueue.poll();
            int indexSave = mStageIndexMap.get(stageId);
            int indexIn = indexSave;
            while (baseFrame != null) {
                PackagedAudioFrame framePack = mAudioFrames.get(indexIn);
                if (framePack == null) {
                    framePack = new PackagedAudioFrame(mCurrentTrackCount, entry.getValue().frameAbsoluteTimestamp);
                    framePack.add(stageId, baseFrame);
                    mAudioFrames.put(indexIn, framePack);
                    mCurFrameIndex++;
                    Log.e("EXPORT!!", "mCurFrameIndex::  " + mCurFrameIndex + " AT: " + entry.getValue().frameAbsoluteTimestamp);
                } else {
                    framePack.add(stageId, baseFrame);
                }
                Log.w("EXPORT!!", "stageId " + stageId + " newInIndex::  " + indexIn + " AT: " + entry.getValue().frameAbsoluteTimestamp + " mExpectNum: " + mAudioFrames.get(indexIn).mExpectNum);
                baseFrame = entry.getValue().audioQueue.poll();
                indexIn++;
            }
            mStageIndexMap.put(stageId, indexIn);
            Log.e("EXPORT!!", "stageId::  " + stageId + " to Index " + indexIn);
        }
    }

    public void clear() {
        mFirstIndex = 0;
        mCurFrameIndex = 0;
        mLastPackagedFrameIndex = -1;
        mCurrentTrackCount = 0;
        mAudioFrames.clear();
        mStageIndexMap.clear();
        mLastStages.clear();
        mInputMap.clear();
    }

    /**
     * The strict < holds back the pack at mLastPackagedFrameIndex itself. With mFirstIndex 0 and
     * mLastPackagedFrameIndex 2, two calls return packs 0 and 1, and the third returns null.
     */
    public PackagedAudioFrame get() {
        if (mFirstIndex < mLastPackagedFrameIndex) {
            PackagedAudioFrame framePack = mAudioFrames.get(mFirstIndex);
            if (framePack != null && framePack.mPackaged) {
                framePack = mAudioFrames.remove(mFirstIndex);
                mFirstIndex++;
                Log.e("EXPORT!!", "Audio DEAL!! At:: " + mFirstIndex);
                return framePack;
            }
        }
        return null;
    }

    public boolean hasFramePackNeedDeal() {
        // Counts every stored pack, complete or not.
        return mAudioFrames.size() > 1;
    }

    public void input(RenderResult result) {
        parseInput(result);

        // Must run before putAudioFrame, which reads each stage's index from mStageIndexMap;
        // packageFrame runs last so it sees updated expected counts.
        addAndRemove();
        putAudioFrame();
        packageFrame();
    }

    /**
     * Empties the collections but leaves the indices and track count as they are; clear resets
     * both.
     */
    public void release() {
        mAudioFrames.clear();
        mStageIndexMap.clear();
        mLastStages.clear();
        mInputMap.clear();
    }

    public void renderFinish() {
    }
}
