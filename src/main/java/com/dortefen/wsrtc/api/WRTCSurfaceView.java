/*
 * Wraps the org.wrtc surface renderer so that mirror and render-mode requests are reported to a
 * listener instead of being applied at once. setMirror and setRenderMode only forward the request,
 * tagged with the local flag stored by setSurfaceViewOperateListener, while setMirror2 and
 * setScalingType2 act on the base renderer directly.
 */
package com.dortefen.wsrtc.api;

import android.content.Context;
import android.util.AttributeSet;

import org.wrtc.RendererCommon;
import org.wrtc.SurfaceViewRenderer;

public class WRTCSurfaceView extends SurfaceViewRenderer {
    private boolean isLocal;
    private SurfaceViewOperateListener mSurfaceViewOperateListener;

    public enum RENDERMODE {
        FIT, FILL
    }

    public interface SurfaceViewOperateListener {
        void onMirror(boolean isLocal, boolean isMirror);

        void onRenderMode(boolean isLocal, RENDERMODE renderMode);
    }

    public WRTCSurfaceView(Context context) {
        super(context);
    }

    public WRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMirror(boolean isMirror) {
        // With no listener registered the request is dropped and the view keeps its current
        // mirroring.
        if (mSurfaceViewOperateListener != null) {
            mSurfaceViewOperateListener.onMirror(isLocal, isMirror);
        }
    }

    public void setMirror2(boolean isMirror) {
        super.setMirror(isMirror);
    }

    public void setRenderMode(RENDERMODE renderMode) {
        if (mSurfaceViewOperateListener != null) {
            mSurfaceViewOperateListener.onRenderMode(isLocal, renderMode);
        }
    }

    public void setScalingType2(RendererCommon.ScalingType scalingType) {
        super.setScalingType(scalingType);
    }

    /**
     * Register this before setMirror or setRenderMode are used; the isLocal flag given here is
     * passed back with every callback.
     */
    public void setSurfaceViewOperateListener(boolean isLocal, SurfaceViewOperateListener viewOperateListener) {
        this.isLocal = isLocal;
        this.mSurfaceViewOperateListener = viewOperateListener;
    }
}
