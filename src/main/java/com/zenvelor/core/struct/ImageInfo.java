package com.zenvelor.core.struct;

/**
 * Image of a stage, for the reports.
 */
public class ImageInfo {
    public String url;
}
