package com.dortefen.wrtc.api;

import static org.junit.Assert.assertSame;

import com.dortefen.wrtc.WRTCSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.wrtc.SurfaceViewRenderer;

/**
 * The video views of the WebRTC call engine.
 */
@RunWith(RobolectricTestRunner.class)
public class WRTCContextTest {

    @Test
    public void switchRenderSwapsTheLocalAndRemotePictures() {
        SurfaceViewRenderer local = new SurfaceViewRenderer(RuntimeEnvironment.getApplication());
        SurfaceViewRenderer remote = new SurfaceViewRenderer(RuntimeEnvironment.getApplication());
        WRTCContext context = WRTCContext.getInstance();
        context.initVideoRenderer(local, remote);

        context.switchRender();
        WRTCSession session = ReflectionHelpers.getField(context, "mWRTCSession");
        assertSame(remote, session.localRenderer);
        assertSame(local, session.remoteRenderer);
    }
}
