package com.zenvelor.timeline;

import java.util.Comparator;

/**
 * Orders stages by where they start on the timeline, then by their place in the JSON.
 */
public class StageComparator implements Comparator<BaseStage> {
    @Override
    public int compare(BaseStage a, BaseStage b) {
        int byStart = Long.compare(a.getAbsoluteStartPoint(), b.getAbsoluteStartPoint());
        return byStart != 0 ? byStart : Integer.compare(a.index, b.index);
    }
}
