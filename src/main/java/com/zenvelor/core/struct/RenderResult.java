package com.zenvelor.core.struct;

import java.util.LinkedHashMap;

/**
 * What one render pass of a timeline gives: the framebuffer drawn, the audio of each stage and
 * music, the render context and a result code.
 */
public class RenderResult {
    public int fbo = -1;
    public LinkedHashMap<String, FrameSegment> frameSegments;
    public LinkedHashMap<String, FrameSegment> musicSegments;
    public RenderContext renderContext;
    public int resultCode;
}
