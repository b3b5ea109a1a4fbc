/*
 * Collects the audio frames that share one timestamp, keyed by their source. add replaces any
 * frame already held for that source. extract returns the stored non-null frames in order and
 * empties the table; clear passes each stored frame to FrameReleaser.
 */
package com.zenvelor.editor.timeline;

import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.timeline.EmptyAudioFrame;
import com.zenvelor.timeline.FrameReleaser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按来源打包的同一时间戳的音频帧
 */

public final class PackagedAudioFrame {

    /**
     * LinkedHashMap keeps the order in which each source was first added; putting the same source
     * again replaces its frame in place.
     */
    protected final LinkedHashMap<String, BaseFrame> mTable;
    protected volatile boolean mPackaged = false;
    protected volatile int mExpectNum = 0;

    //音频帧本来的时间戳
    protected long mFrameAbsoluteTimestamp = 0;

    public PackagedAudioFrame(int expect, long frameAbsoluteTimestamp) {
        mTable = new LinkedHashMap<>();
        mExpectNum = expect;
        mFrameAbsoluteTimestamp = frameAbsoluteTimestamp;
    }

    public void add(String frameSource, BaseFrame baseFrame) {
        mTable.put(frameSource, baseFrame);
    }

    /**
     * Entries remain in the table after their frames are released.
     */
    public void clear() {
        Iterator<Map.Entry<String, BaseFrame>> it = mTable.entrySet().iterator();
        Map.Entry<String, BaseFrame> e = null;
        while (it.hasNext()) {
            e = it.next();
            FrameReleaser.getInstance().release(e.getValue());
        }
    }

    /**
     * Example: {a: EmptyAudioFrame, b: f1, c: null} gives [f1]; {a: EmptyAudioFrame} alone gives
     * [that placeholder]; a table of only nulls gives a list holding one null.
     */
    public ArrayList<BaseFrame> extract() {
        ArrayList<BaseFrame> list = new ArrayList<>();
        EmptyAudioFrame emptyAudioFrame = null;
        Iterator<Map.Entry<String, BaseFrame>> it = mTable.entrySet().iterator();
        Map.Entry<String, BaseFrame> e = null;
        while (it.hasNext()) {
            e = it.next();
            BaseFrame frame = e.getValue();
            if (frame == null) continue;

            if (frame instanceof EmptyAudioFrame) {
                emptyAudioFrame = (EmptyAudioFrame) frame;
            } else {
                list.add(frame);
            }
        }
        // With no real frame, the last EmptyAudioFrame seen stands in, so callers always get at
        // least one element.
        if (list.size() == 0) {
            list.add(emptyAudioFrame);
        }
        mTable.clear();
        return list;
    }
}
