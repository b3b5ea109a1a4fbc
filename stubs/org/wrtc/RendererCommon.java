// Stand-in for the native WebRTC fork (org.wrtc, library wrtc_so), which no registry serves: a plain
// renderer's shared types.
package org.wrtc;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    public interface RendererEvents {
        void onFirstFrameRendered(SurfaceViewRenderer renderer);

        void onFrameResolutionChanged(SurfaceViewRenderer renderer, int videoWidth, int videoHeight, int rotation);
    }
}
