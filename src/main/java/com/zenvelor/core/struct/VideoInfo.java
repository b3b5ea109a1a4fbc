package com.zenvelor.core.struct;

/**
 * Video of a stage, for the reports.
 */
public class VideoInfo {
}
