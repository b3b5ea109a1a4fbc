package com.zenvelor.core;

import com.zenvelor.core.struct.RenderContext;

/**
 * An effect applied to the frames of a timeline.
 */
public interface IAction {
    void beforeRender(RenderContext renderContext);

    void afterRender(RenderContext renderContext);

    void onInitialized();

    void onAdded(RenderContext renderContext);

    void onRemoved(RenderContext renderContext);

    void onRender(RenderContext renderContext);

    void onReleased();
}
