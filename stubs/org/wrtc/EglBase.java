// Stand-in for the native WebRTC fork (org.wrtc, library wrtc_so), which no registry serves: a plain
// EGL context holder with no GL behind it.
package org.wrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
