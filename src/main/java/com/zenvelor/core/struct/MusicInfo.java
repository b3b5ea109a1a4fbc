package com.zenvelor.core.struct;

/**
 * A music stage's file and start, for the reports.
 */
public class MusicInfo {
    public String url;
    public long music_start;
}
