/*
 * Holds the placement, timing, source and transition data of one stage and exposes them through
 * read-only getters. The fields are package-private, so only code in this package sets them.
 */
package com.zenvelor.timeline;

import com.zenvelor.core.IUnProguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StageInfo implements IUnProguard {

    int degree;

    long videoOriginalLength;
    long absoluteVideoStartPoint;
    long absoluteVideoLength;

    String sourceUrl;
    int sourceWidth;
    int stageType;
    String stageHash;

    long absoluteStartPoint;
    long absoluteLength;
    float leftTransitDuration;
    float rightTransitDuration;

    /**
     * Defaults to 1, so a stage whose speed is never set reports 1.0 from getSpeed.
     */
    float speed = 1;

    /**
     * A source-retained annotation with no members. It is dropped at compile time and does not
     * limit which ints stageType can hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StageType {
    }

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * stageType is compared with TYPE_VIDEO (0) and TYPE_IMAGE (1). Any other value makes both
     * isVideoType and isImageType false, and the default of 0 counts as video.
     */
    public boolean isVideoType() {
        return stageType == TYPE_VIDEO;
    }

    public boolean isImageType() {
        return stageType == TYPE_IMAGE;
    }

    public long getAbsoluteStartPoint() {
        return absoluteStartPoint;
    }

    public long getAbsoluteLength() {
        return absoluteLength;
    }

    public long getVideoOriginalLength() {
        return videoOriginalLength;
    }

    public long getAbsoluteVideoStartPoint() {
        return absoluteVideoStartPoint;
    }

    public long getAbsoluteVideoLength() {
        return absoluteVideoLength;
    }

    public int getDegree() {
        return degree;
    }

    public int getStageType() {
        return stageType;
    }

    public float getLeftTransitDuration() {
        return leftTransitDuration;
    }

    public float getRightTransitDuration() {
        return rightTransitDuration;
    }

    public String getStageHash() {
        return stageHash;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public String toString() {
        // Shows only the hash, the absolute start and length, and both transition durations; it
        // leaves out the source, video and speed fields.
        String temp = stageHash + ", absoluteStartPoint:" + absoluteStartPoint + ", absoluteLength:" + absoluteLength
                + " leftTransitDuration:" + leftTransitDuration
                + " rightTransitDuration:" + rightTransitDuration;
        return temp;
    }
}
