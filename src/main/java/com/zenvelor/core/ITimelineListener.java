package com.zenvelor.core;

import com.zenvelor.core.struct.RenderContext;

/**
 * Callbacks of a timeline's render loop.
 */
public interface ITimelineListener {
    void onFinished(RenderContext context);

    void onJsonParsed(String jsonId);

    void onPaused(RenderContext context);

    void onPrepared(RenderContext context);

    void onReleased(RenderContext context);

    void onRendering(RenderContext context, long time);

    void onResumed(RenderContext context);

    void onStarted(RenderContext context);

    void onStopped(RenderContext context);
}
